/*
 * Backing out of the check-in restriction dialog turns the check-in button back on, just as the
 * dialog's OK button does.
 */
package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

public class OnlyQunarCancelListener implements DialogInterface.OnCancelListener {
    private final DestMainFragment fragment;

    public OnlyQunarCancelListener(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.checkinButton.setEnabled(true);
    }
}
