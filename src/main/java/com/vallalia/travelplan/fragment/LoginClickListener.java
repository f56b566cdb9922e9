package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

import com.vallalia.travelplan.activity.LrSignInActivity;

/**
 * "Log in" of the check-in login dialog of the older DEST page (request 21).
 */
public class LoginClickListener implements DialogInterface.OnClickListener {
    private final DtMainFragment fragment;

    public LoginClickListener(DtMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.checkinButton.setEnabled(true);
        LrSignInActivity.signIn(fragment, null);
    }
}
