package com.vallalia.travelplan.helper;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Statistics of the favourites list.
 */
public class FavListRecorder {

    /**
     * Counts an entry into multi-select mode.
     */
    public static void recordMultiSelect(Context context) {
        StatisticsLogger.log(42, "3", 1);
    }
}
