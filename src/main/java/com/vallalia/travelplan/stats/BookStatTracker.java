package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts of the trip (scheme) screens, module 6 like the trip screens' own counts, keyed
 * "<book>-<type>".
 */
public final class BookStatTracker {

    private BookStatTracker() {
    }

    /** A city of the trip's city list was dragged to a new place. */
    public static void logDrop(Context context, int book) {
        StatisticsLogger.log(6, String.format("%d-%d", book, 0), 14);
    }

    /** The trip's catalog was opened. */
    public static void trackCatalog(Context context, int book) {
        StatisticsLogger.log(6, String.format("%d-%d", book, 4), 11);
    }

    /** "Create a trip" was tapped. */
    public static void record(Context context) {
        StatisticsLogger.log(6, String.format("%d-%d", 0, 0), 9);
    }
}
