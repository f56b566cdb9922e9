/*
 * Negative-button handler of AboutActivity's upgrade dialog. It only dismisses the dialog, so the
 * about page stays open.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.content.DialogInterface;

/**
 * "Cancel" in the upgrade dialog closes it.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    private final AboutActivity activity;

    CancelClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
