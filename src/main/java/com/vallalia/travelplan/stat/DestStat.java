/*
 * Logs two counters of the older DEST page through StatisticsLogger.
 */
package com.vallalia.travelplan.stat;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counters of the older DEST page.
 */
public class DestStat {

    public static void onCheckinLoginPrompt(Context context) {
        // A null context skips the count; the context itself is never passed on.
        if (context != null) {
            StatisticsLogger.log(18, "26", 1);
        }
    }

    public static void onCityChooserClick(Context context) {
        if (context != null) {
            StatisticsLogger.log(27, "2", 1);
        }
    }
}
