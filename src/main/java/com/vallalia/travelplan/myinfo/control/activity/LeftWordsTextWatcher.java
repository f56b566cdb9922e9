/*
 * Recomputes FeedbackActivity's remaining-characters label from the activity's maxLength after
 * every edit.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters of the feedback are left.
 */
class LeftWordsTextWatcher implements TextWatcher {

    private final FeedbackActivity activity;

    LeftWordsTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count is clamped at zero: with maxLength 200 and 205 characters typed, 200 - 205 =
        // -5 is shown as 0.
        activity.leftWordsText.setText(String.valueOf(Math.max(0, activity.maxLength - s.length())));
    }
}
