/*
 * Keeps the book click counts reachable from this package: each method passes its context and book
 * number unchanged to the stats.BkTracker method of the same name.
 */
package com.vallalia.travelplan.tracker;

import android.content.Context;

/**
 * Book statistics under this package's name; delegates to stats.BkTracker.
 */
public class BkTracker {

    public static void trackHeaderImageClick(Context context, int book) {
        com.vallalia.travelplan.stats.BkTracker.trackHeaderImageClick(context, book);
    }

    public static void trackCatalogClick(Context context, int book) {
        com.vallalia.travelplan.stats.BkTracker.trackCatalogClick(context, book);
    }
}
