package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

import com.vallalia.travelplan.activity.LrSignInActivity;

/**
 * "Log in" of the check-in dialog: opens the sign-in page for request 21, whose result 211 defers
 * the check-in to the next resume.
 */
public class CheckinLoginListener implements DialogInterface.OnClickListener {
    private final DestMainFragment fragment;

    public CheckinLoginListener(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LrSignInActivity.signIn(fragment, null);
    }
}
