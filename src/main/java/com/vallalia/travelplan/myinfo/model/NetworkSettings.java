package com.vallalia.travelplan.myinfo.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's network settings (preferences "network_settings"): automatic offline download and
 * automatic image loading (1 on, 0 off; both on until changed), and the app version the settings
 * were last set up for. getImageMode is 0 when images load by themselves, 1 when the user taps to
 * load them off Wi-Fi.
 */
public class NetworkSettings {
    private static final String PREFS = "network_settings";
    private static final String KEY_AUTO_OFFLINE = "auto_offline";
    private static final String KEY_AUTO_LOAD_IMAGE = "auto_load_image";
    private static final String KEY_VERSION = "version";

    private static final NetworkSettings INSTANCE = new NetworkSettings();

    public static NetworkSettings getInstance() {
        return INSTANCE;
    }

    /** Nothing is cached; kept for the callers that set up the settings after an upgrade. */
    public static void init() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getAutoOfflineSetting(Context context) {
        return prefs(context).getInt(KEY_AUTO_OFFLINE, 1);
    }

    public static void setAutoOfflineSetting(Context context, int value) {
        prefs(context).edit().putInt(KEY_AUTO_OFFLINE, value).commit();
    }

    public static int getAutoLoadImageSetting(Context context) {
        return prefs(context).getInt(KEY_AUTO_LOAD_IMAGE, 1);
    }

    public static void setAutoLoadImageSetting(Context context, int value) {
        prefs(context).edit().putInt(KEY_AUTO_LOAD_IMAGE, value).commit();
    }

    public static int getImageMode(Context context) {
        return getAutoLoadImageSetting(context) == 1 ? 0 : 1;
    }

    public static int getImageLoadMode(Context context) {
        return getImageMode(context);
    }

    public static int getSavedVersion(Context context) {
        return prefs(context).getInt(KEY_VERSION, 0);
    }

    public static void saveVersion(Context context, int versionCode) {
        prefs(context).edit().putInt(KEY_VERSION, versionCode).commit();
    }
}
