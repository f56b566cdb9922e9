package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Statistics of the favourites pages.
 */
public class ActivityHelper {

    /**
     * Counts an opening of the tag editor for a favourite already collected.
     */
    public static void onEditCollect(Context context) {
        StatisticsLogger.log(42, "1", 1);
    }
}
