package com.vallalia.travelplan.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * Coming back to the search box with text in it shows its suggestions again.
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {

    private final NtPoiIssueActivity activity;

    SearchFocusChangeListener(NtPoiIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !TextUtils.isEmpty(activity.ntPoiSearch.getText())) {
            SearchTextWatcher.search(activity);
        }
    }
}
