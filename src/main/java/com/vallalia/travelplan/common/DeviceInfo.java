package com.vallalia.travelplan.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.vallalia.travelplan.home.control.TravelApplication;

import java.util.UUID;

/**
 * Facts about the device and the installed app: screen size (set by each activity as it is
 * created), density conversions, status bar height, app version and a per-install user id.
 */
public class DeviceInfo {

    private static int screenWidth;
    private static int screenHeight;
    private static String uid;
    private static DisplayImageOptions imageOptions;

    public static void setResolution(Context context, int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static int getScreenWidth() {
        if (screenWidth == 0) {
            return metrics().widthPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            return metrics().heightPixels;
        }
        return screenHeight;
    }

    public static int getWidth() {
        return getScreenWidth();
    }

    /** Height of the screen, the size the land element lists lay out in. */
    public static int getScreenInfo() {
        return getScreenHeight();
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static int dpToPx(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The version id sent with requests: the app's version code. */
    public static String getVid(Context context) {
        return String.valueOf(getAppVersionCode(context));
    }

    /** An id made once per install and kept in the preferences. */
    public static synchronized String getUid() {
        if (uid == null) {
            SharedPreferences preferences = TravelApplication.getAppContext()
                    .getSharedPreferences("device_info", Context.MODE_PRIVATE);
            uid = preferences.getString("uid", null);
            if (uid == null) {
                uid = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("uid", uid).apply();
            }
        }
        return uid;
    }

    /** Options for local cover images: cached in memory and on disk. */
    public static DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).build();
        }
        return imageOptions;
    }

    private static DisplayMetrics metrics() {
        return TravelApplication.getAppResources().getDisplayMetrics();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
