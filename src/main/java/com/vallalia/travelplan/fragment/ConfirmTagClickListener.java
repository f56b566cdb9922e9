package com.vallalia.travelplan.fragment;

import android.view.View;

/**
 * "OK" in the tag dialog: a valid tag goes to the callback and the dialog closes; an invalid one
 * keeps the dialog open (isValidTag has shown why).
 */
class ConfirmTagClickListener implements View.OnClickListener {

    private final MiTagDialogFragment fragment;

    ConfirmTagClickListener(MiTagDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String tag = fragment.tagEdit.getText().toString().trim();
        if (MiTagDialogFragment.isValidTag(fragment, tag)) {
            if (fragment.callback != null) {
                fragment.callback.OnInputCompleted(tag);
            }
            fragment.dismiss();
        }
    }
}
