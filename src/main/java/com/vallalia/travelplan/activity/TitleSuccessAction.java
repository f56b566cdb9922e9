package com.vallalia.travelplan.activity;

import rx.functions.Action1;

/**
 * With the title in the box, the cursor goes to its end and the box takes the focus.
 */
class TitleSuccessAction implements Action1<Integer> {

    private final NtTitleActivity activity;

    TitleSuccessAction(NtTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Integer length) {
        if (activity.isFinishing()) {
            return;
        }
        activity.basicTitle.requestFocus();
        activity.basicTitle.setSelection(Math.min(length == null ? 0 : length, activity.basicTitle.length()));
    }
}
