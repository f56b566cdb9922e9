/*
 * Positive-button handler for MiAboutActivity's upgrade dialog, driven by the MiUpgradeCheck
 * answer it is built with. The download address, if any, goes to whatever app handles a view
 * intent, and needForceUpgrade decides whether the about page stays open.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallalia.travelplan.myinfo.model.MiUpgradeCheck;

/**
 * Confirmed upgrade: the new version's download address opens in the browser; a forced upgrade
 * also closes the about page.
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {

    private final MiAboutActivity activity;
    private final MiUpgradeCheck result;

    UpgradeConfirmListener(MiAboutActivity activity, MiUpgradeCheck result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null or empty address skips the browser step but still reaches the force check below.
        if (!TextUtils.isEmpty(result.downloadUrl)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.downloadUrl)));
            } catch (ActivityNotFoundException e) {
                // If no app can open the address, the error is only logged and the flow goes on.
                e.printStackTrace();
            }
        }
        // Only the value 1 closes the page; any other value leaves it open.
        if (result.needForceUpgrade == 1) {
            activity.finish();
        }
    }
}
