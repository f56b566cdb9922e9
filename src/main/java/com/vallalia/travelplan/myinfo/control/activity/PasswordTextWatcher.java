/*
 * Recomputes ModifyPasswordStep2Activity's modify button after each edit, checking the new
 * password, its confirmation and the verification code together.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.vallalia.travelplan.myinfo.util.AccountUtil;

/**
 * Enables "modify" once the code and both password fields are filled in.
 */
class PasswordTextWatcher implements TextWatcher {

    private final ModifyPasswordStep2Activity activity;

    PasswordTextWatcher(ModifyPasswordStep2Activity activity) {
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
        // Each value is read through AccountUtil.getText and only needs to be non-empty. One empty
        // field disables the button, and the passwords are not compared here.
        activity.modifyButton.setEnabled(AccountUtil.getText(activity.newPasswordInput).length() > 0
                && AccountUtil.getText(activity.confirmPasswordInput).length() > 0
                && AccountUtil.getText(activity.verificationCodeInput).length() > 0);
    }
}
