package com.vallalia.travelplan.myinfo.model;

import android.content.Context;

/**
 * The user's download setting: 0 downloads on any network, 1 downloads on Wi-Fi only (running
 * downloads stop when Wi-Fi is lost).
 */
public class UserSettings {

    private static final String PREFS = "user_settings";
    private static final String KEY_DOWNLOAD_MODE = "download_mode";

    private static final UserSettings INSTANCE = new UserSettings();

    public static UserSettings getInstance() {
        return INSTANCE;
    }

    public static int getDownloadMode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_DOWNLOAD_MODE, 1);
    }
}
