/*
 * Handles the positive button of AboutActivity's upgrade dialog, using the download URL and the
 * force flag fixed when it was built.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * "OK" in the upgrade dialog opens the download address in the browser; a forced upgrade (1) also
 * closes the about page.
 */
class UpgradeClickListener implements DialogInterface.OnClickListener {

    private final AboutActivity activity;
    private final String downloadUrl;
    private final int needForceUpgrade;

    UpgradeClickListener(AboutActivity activity, String downloadUrl, int needForceUpgrade) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.needForceUpgrade = needForceUpgrade;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null or empty URL skips the browser, but a forced upgrade still closes the page.
        if (!TextUtils.isEmpty(downloadUrl)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Any value other than 1 leaves the about page open.
        if (needForceUpgrade == 1) {
            activity.finish();
        }
    }
}
