/*
 * Closes the invalid-link dialog first, then finishes the link screen that showed it.
 */
package com.vallalia.travelplan.home.control.activity;

import android.content.DialogInterface;

/**
 * "OK" of the invalid-link dialog: the link screen closes.
 */
class ErrorDialogListener implements DialogInterface.OnClickListener {
    private final SchemaActivity activity;

    ErrorDialogListener(SchemaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finish, so it does not outlive its window.
        dialog.dismiss();
        activity.finish();
    }
}
