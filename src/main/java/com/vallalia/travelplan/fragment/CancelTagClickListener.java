/*
 * Closes the tag dialog when its cancel control is clicked, without passing any text to the
 * dialog's callback.
 */
package com.vallalia.travelplan.fragment;

import android.view.View;

/**
 * "Cancel" in the tag dialog closes it.
 */
class CancelTagClickListener implements View.OnClickListener {

    private final MiTagDialogFragment fragment;

    CancelTagClickListener(MiTagDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
