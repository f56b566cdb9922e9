/*
 * Keeps RegisterStep2Activity's login button in step with the SMS password field, recomputed after
 * every edit.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.vallalia.travelplan.myinfo.util.AccountUtil;

/**
 * Enables login once the password sent by SMS is filled in.
 */
class RegisterPasswordTextWatcher implements TextWatcher {

    private final RegisterStep2Activity activity;

    RegisterPasswordTextWatcher(RegisterStep2Activity activity) {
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
        // Any non-empty text from AccountUtil.getText enables the button; the content is not
        // checked further. Clearing the field disables it again.
        activity.loginButton.setEnabled(AccountUtil.getText(activity.passwordInput).length() > 0);
    }
}
