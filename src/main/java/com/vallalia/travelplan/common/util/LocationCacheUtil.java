package com.vallalia.travelplan.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last located city, kept between runs, and the name of the screen that last asked for a
 * location.
 */
public class LocationCacheUtil {

    private static final String PREFS = "location_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The cached city name, or null before any location was cached.
     */
    public static String getCity(Context context) {
        return prefs(context).getString("city", null);
    }

    public static void setCity(Context context, String city) {
        prefs(context).edit().putString("city", city).apply();
    }

    public static String getLastActivityName(Context context) {
        return prefs(context).getString("last_activity", null);
    }

    public static void setLastActivityName(Context context, String name) {
        prefs(context).edit().putString("last_activity", name).apply();
    }
}
