package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

/**
 * OK of the "only Qunar users can check in" dialog.
 */
public class OnlyQunarConfirmListener implements DialogInterface.OnClickListener {
    private final DestMainFragment fragment;

    public OnlyQunarConfirmListener(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.checkinButton.setEnabled(true);
    }
}
