package com.vallalia.travelplan.statistics;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts taps on the carousel ads (module 18): a book ad or a link ad, on the discovery page and
 * on the scenic area page.
 */
public final class ClickStatistics {

    private ClickStatistics() {
    }

    public static void logCarouselBookClick(Context context) {
        StatisticsLogger.log(18, "23", 1);
    }

    public static void logCarouselLinkClick(Context context) {
        StatisticsLogger.log(18, "24", 1);
    }

    public static void onBookAdClick(Context context) {
        StatisticsLogger.log(18, "25", 1);
    }

    public static void onLinkAdClick(Context context) {
        StatisticsLogger.log(18, "26", 1);
    }
}
