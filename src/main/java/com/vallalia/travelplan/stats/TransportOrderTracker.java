package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts a tap on the flight or train ordering cell of a city's transport header.
 */
public final class TransportOrderTracker {
    private TransportOrderTracker() {
    }

    public static void onOrderFlightClick(Context context) {
        if (context != null) {
            StatisticsLogger.log(18, "flight_order", 1);
        }
    }

    public static void onOrderTrainClick(Context context) {
        if (context != null) {
            StatisticsLogger.log(18, "train_order", 1);
        }
    }
}
