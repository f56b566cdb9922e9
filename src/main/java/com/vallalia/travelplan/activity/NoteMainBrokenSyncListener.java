/*
 * Confirm button of the broken-images prompt. It closes the dialog and starts the new sync, using
 * the status captured when the prompt was built.
 */
package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

/**
 * "OK" on the broken-images prompt: the note is synced without them.
 */
class NoteMainBrokenSyncListener implements DialogInterface.OnClickListener {

    private final NoteMainActivity activity;
    /**
     * Passed unchanged to doNewSync.
     */
    private final int newStatus;

    NoteMainBrokenSyncListener(NoteMainActivity activity, int newStatus) {
        this.activity = activity;
        this.newStatus = newStatus;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.doNewSync(newStatus);
    }
}
