package com.vallalia.travelplan.home.control.activity;

import android.content.DialogInterface;

/**
 * "OK" of the retry dialog: the invitation is sent again.
 */
class RetryInvitationOkListener implements DialogInterface.OnClickListener {
    private final HomeActivity activity;

    RetryInvitationOkListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        InvitationOkListener.accept(activity);
    }
}
