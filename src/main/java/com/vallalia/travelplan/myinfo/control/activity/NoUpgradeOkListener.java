package com.vallalia.travelplan.myinfo.control.activity;

import android.content.DialogInterface;

/**
 * "OK" in the "already the newest version" dialog closes it.
 */
class NoUpgradeOkListener implements DialogInterface.OnClickListener {

    private final AboutActivity activity;

    NoUpgradeOkListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
