package com.vallalia.travelplan.home.control.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog of a refused invitation (expired); the code is dropped.
 */
class ExpiredInvitationListener implements DialogInterface.OnClickListener {
    private final HomeActivity activity;

    ExpiredInvitationListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        InitOnSubscribe.setPendingInviter(activity, null);
    }
}
