package com.vallalia.travelplan.common.util;

import android.content.Context;

/**
 * A one-off mark kept in the preferences (e.g. that a prompt was shown once).
 */
public class RecordUtility {

    private static final String PREFS = "record";
    private static final String KEY = "record";

    /** The saved mark, or null. */
    public static String getRecord(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }

    public static void saveRecord(Context context, String record) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, record).apply();
    }
}
