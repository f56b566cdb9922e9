package com.vallalia.travelplan.stats;

import android.content.Context;

/**
 * Remembers which user the statistics of the coming actions (such as a payment) belong to.
 */
public class StatsUserRecorder {

    private static final String PREFS = "stats_user";
    private static final String KEY_USER_ID = "userId";

    public static void setUserId(Context context, String userId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_USER_ID, userId).apply();
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER_ID, null);
    }
}
