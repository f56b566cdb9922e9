package com.vallalia.travelplan.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.vallalia.travelplan.R;

/**
 * Enables the login button of a login screen whenever its fields are filled as the screen asks.
 */
class LrTextWatcher implements TextWatcher {

    private final LrSimpleLoginActivity activity;

    LrTextWatcher(LrSimpleLoginActivity activity) {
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
        activity.setEnabled(R.id.lrExecutor, activity.executorEnabled());
    }
}
