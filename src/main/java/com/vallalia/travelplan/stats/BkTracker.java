package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts of the note (book) screens, module 13 like the note screens' own counts, keyed
 * "<book>-<type>".
 */
public final class BkTracker {

    private BkTracker() {
    }

    private static void log(int book, int type, int action) {
        StatisticsLogger.log(13, String.format("%d-%d", book, type), action);
    }

    public static void trackOverviewClick(Context context, int book) {
        log(book, 0, 23);
    }

    public static void trackCoverClick(Context context, int book) {
        log(book, 0, 26);
    }

    public static void trackHeaderImageClick(Context context, int book) {
        log(book, 0, 27);
    }

    public static void trackCatalogClick(Context context, int book) {
        log(book, 0, 28);
    }

    public static void trackDeleteDay(Context context, int book) {
        log(book, 0, 29);
    }

    /** An element was opened for writing: a tip (or preface) when isTip, else a new POI. */
    public static void trackEditElement(Context context, int book, boolean isTip) {
        log(book, 0, isTip ? 30 : 31);
    }

    /** The catalog's sort was switched, to by-date or to by-place. */
    public static void trackSortChange(Context context, int book, boolean byDate) {
        log(book, 4, byDate ? 15 : 16);
    }

    public static void trackSortMode(Context context, int book, boolean byDate) {
        trackSortChange(context, book, byDate);
    }
}
