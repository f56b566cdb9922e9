package com.vallalia.travelplan.dest.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The destination city chosen on the DEST page, kept in the app's preferences (PreferenceUtils';
 * "dest_target_name_now" is the name the page checks before opening the city chooser).
 */
public class DestCityPreference {
    static final String KEY_NAME = "dest_target_name_now";
    static final String KEY_ID = "dest_target_id_now";
    static final String KEY_FROM = "dest_target_api_from";

    /** The store PreferenceUtils reads, where the DEST page looks for the name. */
    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("travel_preferences", Context.MODE_PRIVATE);
    }

    public static String getCityName(Context context, String def) {
        return prefs(context).getString(KEY_NAME, def);
    }

    public static int getCityId(Context context) {
        return prefs(context).getInt(KEY_ID, 0);
    }

    public static void saveCity(Context context, String name, int id) {
        prefs(context).edit().putString(KEY_NAME, name).putInt(KEY_ID, id).apply();
    }

    public static void recordFrom(Context context, String apiFrom) {
        prefs(context).edit().putString(KEY_FROM, apiFrom).apply();
    }
}
