/*
 * Passes every edit in a LoginActivity field to the activity's static updateLoginButtonState,
 * which holds the actual rule; this watcher reads no text itself.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the login button once both account and password are filled in.
 */
class LoginTextWatcher implements TextWatcher {

    private final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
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
        // This runs after each change, so the button follows every keystroke, deletion and paste.
        LoginActivity.updateLoginButtonState(activity);
    }
}
