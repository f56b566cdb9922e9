package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

/**
 * "Cancel" of a delete dialog of the recent list: nothing is deleted.
 */
public class DeleteNegativeListener implements DialogInterface.OnClickListener {

    public DeleteNegativeListener(DtRecentLookListActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
