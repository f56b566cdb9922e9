/*
 * Text watcher that re-checks the current, new and repeated password of MiPasswordUpdateActivity
 * after every edit and sets the OK button through the activity's setEnabled.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.vallalia.travelplan.R;

/**
 * Enables "OK" once the current password and both new password fields are filled in.
 */
class MiPasswordUpdateWatcher implements TextWatcher {

    private final MiPasswordUpdateActivity activity;

    MiPasswordUpdateWatcher(MiPasswordUpdateActivity activity) {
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
        // Trimming makes a field of only spaces count as empty. Any empty field keeps OK disabled,
        // and this check does not compare the new password with its repeat.
        activity.setEnabled(R.id.miPasswordOK, activity.miPasswordNow.getText().toString().trim().length() > 0
                && activity.miPasswordNew.getText().toString().trim().length() > 0
                && activity.miPasswordRepeat.getText().toString().trim().length() > 0);
    }
}
