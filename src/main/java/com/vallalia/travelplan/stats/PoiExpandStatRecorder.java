package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts a tap on "more" in a hotel POI's header.
 */
public final class PoiExpandStatRecorder {
    private PoiExpandStatRecorder() {
    }

    public static void recordExpand(Context context) {
        StatisticsLogger.log(2, "expand_hotel", 1);
    }
}
