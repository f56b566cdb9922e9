package com.vallalia.travelplan.home.control.activity;

import android.content.DialogInterface;

/**
 * "Later" of an invitation dialog: the dialog closes; the invitation code stays for the next start.
 */
class InvitationTodoListener implements DialogInterface.OnClickListener {
    private final HomeActivity activity;

    InvitationTodoListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
