/*
 * Serves as both the button listener and the cancel listener of a check-in dialog for either DEST
 * page; however the dialog ends, the page's check-in button is enabled again.
 */
package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

/**
 * Cancel of a check-in dialog: the check-in button becomes usable again.
 */
public class CheckinCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private DestMainFragment destFragment;
    private DtMainFragment dtFragment;

    public CheckinCancelListener(DestMainFragment fragment) {
        this.destFragment = fragment;
    }

    public CheckinCancelListener(DtMainFragment fragment) {
        this.dtFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A button click dismisses the dialog itself and then reuses onCancel, so both paths
        // re-enable the button in the same way.
        onCancel(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (destFragment != null) {
            destFragment.checkinButton.setEnabled(true);
        }
        if (dtFragment != null) {
            dtFragment.checkinButton.setEnabled(true);
        }
    }
}
