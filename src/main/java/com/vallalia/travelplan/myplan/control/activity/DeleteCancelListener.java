package com.vallalia.travelplan.myplan.control.activity;

import android.content.DialogInterface;

/**
 * "Cancel" on the delete prompt: the prompt closes and the download stays.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {

    private final MyDownloadActivity activity;

    DeleteCancelListener(MyDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
