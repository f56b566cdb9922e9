package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counters of the DEST page.
 */
public class DestStats {

    /**
     * The city chooser of the DEST page was opened (counted with the city picker's counters).
     */
    public static void logCityChooserClick(Context context) {
        if (context != null) {
            StatisticsLogger.log(27, "2", 1);
        }
    }
}
