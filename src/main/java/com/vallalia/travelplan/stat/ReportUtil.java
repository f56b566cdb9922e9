package com.vallalia.travelplan.stat;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counters of the older DEST page's prompts.
 */
public class ReportUtil {

    public static void reportSwitchCityAlert(Context context) {
        if (context != null) {
            StatisticsLogger.log(18, "27", 1);
        }
    }
}
