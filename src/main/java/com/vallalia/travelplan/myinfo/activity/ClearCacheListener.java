/*
 * Dialog button handler that passes a confirmed cache clear to MiSettingActivity.clearCache. It
 * does not check which button was pressed.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.content.DialogInterface;

/**
 * Confirmed "clear cache": starts the clearing.
 */
class ClearCacheListener implements DialogInterface.OnClickListener {

    private final MiSettingActivity activity;

    ClearCacheListener(MiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearCache();
    }
}
