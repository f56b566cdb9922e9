/*
 * Logs fixed counts through StatisticsLogger. Gallery actions are keyed by book with type 0;
 * search page taps use a fixed key with count 1.
 */
package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts of the gallery (module 14, keyed "<book>-<type>") and of the destination search page
 * (module 18).
 */
public final class StatsLogger {

    private StatsLogger() {
    }

    public static void logComment(Context context, int book) {
        // The action number goes in the third argument. Book 7 gives key "7-0" with 10.
        StatisticsLogger.log(14, String.format("%d-%d", book, 0), 10);
    }

    public static void logSave(Context context, int book) {
        StatisticsLogger.log(14, String.format("%d-%d", book, 0), 11);
    }

    public static void logSearchHistoryClick(Context context) {
        StatisticsLogger.log(18, "21", 1);
    }

    public static void logHotQueryClick(Context context) {
        StatisticsLogger.log(18, "22", 1);
    }
}
