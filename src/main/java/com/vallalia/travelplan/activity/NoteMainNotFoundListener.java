package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

/**
 * The book no longer exists on the server: the editor closes.
 */
class NoteMainNotFoundListener implements DialogInterface.OnClickListener {

    private final NoteMainActivity activity;

    NoteMainNotFoundListener(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.bOnDataResourceNotFound();
    }
}
