package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Logs a page of the image gallery being shown, under the element's action id (nothing when the
 * gallery has none).
 */
public class ActionStatHelper {

    public static void log(Context context, String actions) {
        if (context != null && actions != null && actions.length() > 0) {
            StatisticsLogger.log(14, actions, 5);
        }
    }
}
