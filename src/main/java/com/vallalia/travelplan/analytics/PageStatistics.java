package com.vallalia.travelplan.analytics;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts a share of a route album page.
 */
public final class PageStatistics {
    private PageStatistics() {
    }

    public static void record(Context context) {
        StatisticsLogger.log(2, "share_album", 1);
    }
}
