package com.vallalia.travelplan.myinfo.control.activity;

import android.view.View;

/**
 * "Save" on the change-password page sends the new password.
 */
class SaveClickListener implements View.OnClickListener {

    private final ModifyPasswordActivity activity;

    SaveClickListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ModifyPasswordActivity.savePassword(activity);
    }
}
