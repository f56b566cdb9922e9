package com.vallalia.travelplan.travelplan.control.activity;

import android.content.DialogInterface;

/**
 * "OK" on the no-photo prompt: the note is created without photos.
 */
class OnConfirmClickListener implements DialogInterface.OnClickListener {

    private final BkImagePickerGridListActivity activity;

    OnConfirmClickListener(BkImagePickerGridListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getClusterData();
    }
}
