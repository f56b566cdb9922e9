package com.vallalia.travelplan.flight;

import android.app.Activity;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts a flight entrance tapped on a city page, before it is known which booking flow opens.
 */
public class FlightEntranceTracker {

    public static void trackEntrance(Activity activity) {
        if (activity != null) {
            StatisticsLogger.log(18, "24", 1);
        }
    }
}
