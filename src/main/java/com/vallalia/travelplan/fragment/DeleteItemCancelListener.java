package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

/**
 * "Cancel" of the delete dialog of one recent entry: nothing is deleted.
 */
class DeleteItemCancelListener implements DialogInterface.OnClickListener {

    DeleteItemCancelListener(DtRecentLookListQFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
