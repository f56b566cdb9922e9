package com.vallalia.travelplan.home.control.activity;

import android.content.DialogInterface;

/**
 * "OK" of the exit dialog: the home screen takes the default back action and closes.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final HomeActivity activity;

    ExitConfirmListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.superOnBackPressed();
    }
}
