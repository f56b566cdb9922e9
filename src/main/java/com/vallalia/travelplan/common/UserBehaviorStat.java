/*
 * Adds the user action to StatisticsLogger's queue, which holds it until an upload succeeds.
 */
package com.vallalia.travelplan.common;

import android.content.Context;

/**
 * User behaviour statistics; recorded with StatisticsLogger.
 */
public final class UserBehaviorStat {
    private UserBehaviorStat() {
    }

    public static void log(Context context, int module, String key, int count) {
        StatisticsLogger.log(module, key, count);
    }
}
