package com.vallalia.travelplan.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import rx.functions.Action1;

/**
 * Once the page is laid out the keyboard is put away, so the recommendations are seen first.
 */
class TimerSuccessAction implements Action1<Long> {

    private final NtPoiIssueActivity activity;

    TimerSuccessAction(NtPoiIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long aLong) {
        if (activity.isFinishing() || activity.ntPoiSearch == null) {
            return;
        }
        activity.ntPoiSearch.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.ntPoiSearch.getWindowToken(), 0);
    }
}
