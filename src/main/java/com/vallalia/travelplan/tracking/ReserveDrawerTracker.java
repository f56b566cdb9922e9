package com.vallalia.travelplan.tracking;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts how often a booking drawer (room or ticket detail) is shown, through the app's
 * statistics log.
 */
public final class ReserveDrawerTracker {

    private static int shows;

    private ReserveDrawerTracker() {
    }

    public static void trackShow() {
        shows++;
        StatisticsLogger.log(41, "2", shows);
    }

    public static int getShowCount() {
        return shows;
    }
}
