package com.vallalia.travelplan.common;

import android.content.Context;

/**
 * Statistics logged with a context at hand; nothing is logged without one.
 */
public class CommonStatLogger {

    public static void log(Context context, int category, String id, int action) {
        if (context != null) {
            StatisticsLogger.log(category, id, action);
        }
    }
}
