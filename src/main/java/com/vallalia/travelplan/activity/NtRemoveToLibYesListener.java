package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

/**
 * "Yes" on the remove prompt of the note editor: the shown image leaves the note and goes back
 * to the note's image library.
 */
class NtRemoveToLibYesListener implements DialogInterface.OnClickListener {

    private final NtGalleryActivity activity;

    NtRemoveToLibYesListener(NtGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NtRemoveToLibNoListener.remove(activity, true);
    }
}
