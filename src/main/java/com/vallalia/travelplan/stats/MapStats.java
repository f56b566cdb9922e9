package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts openings of the map view of a POI list, through the app's statistics log.
 */
public final class MapStats {

    private static int opened;

    private MapStats() {
    }

    public static void record(Context context) {
        opened++;
        StatisticsLogger.log(20, "1", opened);
    }
}
