package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Records an event of the links and pushes (module 5, the push/link module of the usage
 * statistics) for the next statistics upload.
 */
public class EventTracker {
    private static final int MODULE_LINK = 5;

    public static void track(Context context, String key) {
        StatisticsLogger.logEvent(MODULE_LINK, key, 1);
    }
}
