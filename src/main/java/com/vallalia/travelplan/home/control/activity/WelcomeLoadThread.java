package com.vallalia.travelplan.home.control.activity;

import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

/**
 * Reads the kept user and launch data while the splash shows, so the home screen finds them ready.
 */
class WelcomeLoadThread extends Thread {
    private final WelcomeActivity activity;

    WelcomeLoadThread(WelcomeActivity activity) {
        super("WelcomeLoadThread");
        this.activity = activity;
    }

    @Override
    public void run() {
        UserInfoManager.init(activity.getApplicationContext());
        AppLaunchHelper.init();
    }
}
