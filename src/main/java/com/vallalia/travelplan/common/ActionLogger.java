package com.vallalia.travelplan.common;

import android.content.Context;

/**
 * Records a user action for the statistics upload; the work is StatisticsLogger's.
 */
public class ActionLogger {

    public static void log(Context context, int module, String key, int count) {
        StatisticsLogger.log(module, key, count);
    }
}
