package com.vallalia.travelplan.flight;

import android.app.Activity;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts the native flight booking opened from a city page.
 */
public class FlightBookingTracker {

    public static void beforeBooking(Activity activity) {
        if (activity != null) {
            StatisticsLogger.log(18, "25", 1);
        }
    }
}
