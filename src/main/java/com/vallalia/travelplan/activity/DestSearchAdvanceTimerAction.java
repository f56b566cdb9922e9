package com.vallalia.travelplan.activity;

import android.widget.EditText;

import rx.functions.Action1;

/**
 * Puts the focus and the soft keyboard on the keyword field of the search page.
 */
public class DestSearchAdvanceTimerAction implements Action1<EditText> {
    private final DestSearchAdvanceActivity activity;

    public DestSearchAdvanceTimerAction(DestSearchAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(EditText keyword) {
        if (keyword == null || activity.isFinishing()) {
            return;
        }
        keyword.requestFocus();
        keyword.setSelection(keyword.getText().length());
        activity.pShowSoftInput();
    }
}
