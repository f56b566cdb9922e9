package com.vallalia.travelplan.home.control.activity;

import android.content.DialogInterface;

/**
 * "Cancel" of the exit dialog: the dialog closes and the app stays.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
    private final HomeActivity activity;

    ExitCancelListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
