package com.vallalia.travelplan.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.WindowManager;

import com.vallalia.travelplan.home.control.TravelApplication;

/**
 * Screen and platform facts; sizes and version come from DeviceInfo.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return DeviceInfo.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DeviceInfo.getScreenHeight();
    }

    /** Height of the display in pixels. */
    public static int getDisplayHeight() {
        return TravelApplication.getAppResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Resources resources) {
        return DeviceInfo.getStatusBarHeight(resources);
    }

    public static String getVersionName(Context context) {
        return DeviceInfo.getVersionName(context);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** Keeps the screen on while the activity is shown. */
    public static void applyScreenSettings(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
