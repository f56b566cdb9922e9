package com.vallalia.travelplan.common;

import android.content.Context;

import com.vallalia.travelplan.home.control.TravelApplication;

/**
 * The install's identity sent to web pages: the per-install user id, the version id, and the
 * user agent tail "<uid> gonglue/<version> ostype/android" that follows "uid/".
 */
public class AppInfo {

    public static String getUid() {
        return DeviceInfo.getUid();
    }

    public static String getVid(Context context) {
        return DeviceInfo.getVid(context);
    }

    public static String getUserAgentSuffix() {
        return DeviceInfo.getUid() + " gonglue/" + DeviceInfo.getVersionName(TravelApplication.getAppContext())
                + " ostype/android";
    }
}
