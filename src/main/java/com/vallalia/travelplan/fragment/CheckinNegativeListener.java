package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

/**
 * "Cancel" of the check-in login dialog of the older DEST page.
 */
public class CheckinNegativeListener implements DialogInterface.OnClickListener {
    private final DtMainFragment fragment;

    public CheckinNegativeListener(DtMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.checkinButton.setEnabled(true);
    }
}
