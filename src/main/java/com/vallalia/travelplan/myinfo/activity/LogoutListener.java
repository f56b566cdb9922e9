package com.vallalia.travelplan.myinfo.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.myinfo.model.UserInfoManager;

/**
 * Confirmed log-out: the user, the web cookies and the kept settings of the account are cleared and
 * the settings page closes with 226.
 */
class LogoutListener implements DialogInterface.OnClickListener {

    private final MiSettingActivity activity;

    LogoutListener(MiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserInfoManager.getInstance().logout(activity.getApplicationContext());
        activity.clearCookie();
        activity.clearSP();
        // 226 tells the MINE tab (request 22) that no user is signed in any more
        activity.setResult(226);
        activity.finish();
    }
}
