package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

/**
 * "Cancel" of the delete-all dialog of the recent list: nothing is deleted.
 */
class DeleteAllCancelListener implements DialogInterface.OnClickListener {

    DeleteAllCancelListener(DtRecentLookListQFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
