package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

/**
 * The check-in login dialog was cancelled (back key or outside tap): the button becomes usable again.
 */
public class CheckinDialogCancelListener implements DialogInterface.OnCancelListener {
    private DestMainFragment destFragment;
    private DtMainFragment dtFragment;

    public CheckinDialogCancelListener(DestMainFragment fragment) {
        this.destFragment = fragment;
    }

    public CheckinDialogCancelListener(DtMainFragment fragment) {
        this.dtFragment = fragment;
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
