/*
 * Typed get and put wrappers over one private preferences file, opened by name on each call.
 */
package com.vallalia.travelplan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept between runs in the app's default preferences file.
 */
public class PreferenceUtils {

    private static final String NAME = "travel_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns before the disk write finishes, though a read right after already sees the
        // new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        // The default comes back only when the key is absent; a key stored under another type
        // makes the read throw.
        return preferences(context).getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    /** 0 when the key was never stored. */
    public static long getLong(Context context, String key) {
        return preferences(context).getLong(key, 0L);
    }
}
