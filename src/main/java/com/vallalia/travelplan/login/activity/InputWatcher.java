/*
 * Watches the bind-mobile screen's fields. After any edit it enables lrExecutor only when both
 * lrMobile and lrCaptchaCode are non-empty after trimming.
 */
package com.vallalia.travelplan.login.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the bind button once both the mobile number and the SMS code are filled in.
 */
class InputWatcher implements TextWatcher {

    private final LrBindMobileActivity activity;

    InputWatcher(LrBindMobileActivity activity) {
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
        // Both fields are read instead of s, so the result is the same whichever field changed. A
        // field holding only spaces counts as empty.
        activity.lrExecutor.setEnabled(!TextUtils.isEmpty(activity.lrMobile.getText().toString().trim())
                && !TextUtils.isEmpty(activity.lrCaptchaCode.getText().toString().trim()));
    }
}
