/*
 * Text watcher that re-checks all three inputs of MiPasswordResetActivity after every edit and
 * sets the OK button through the activity's setEnabled.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.vallalia.travelplan.R;

/**
 * Enables "OK" once the SMS code and both password fields are filled in.
 */
class MiPasswordResetWatcher implements TextWatcher {

    private final MiPasswordResetActivity activity;

    MiPasswordResetWatcher(MiPasswordResetActivity activity) {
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
        // Each field is trimmed first, so a field holding only spaces counts as empty. Any single
        // empty field keeps OK disabled, and the two passwords are not compared here.
        activity.setEnabled(R.id.miPasswordOK, activity.miValidate.getText().toString().trim().length() > 0
                && activity.miPasswordNew.getText().toString().trim().length() > 0
                && activity.miPasswordRepeat.getText().toString().trim().length() > 0);
    }
}
