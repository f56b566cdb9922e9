package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

/**
 * "Sync" on the changed-on-server prompt: the book is loaded again from the server.
 */
class NoteMainSyncListener implements DialogInterface.OnClickListener {

    private final NoteMainActivity activity;

    NoteMainSyncListener(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pShowAlphaLoading(true);
        activity.bOpenOnline();
    }
}
