package com.vallalia.travelplan.stat;

import android.content.Context;

/**
 * Book statistics under this package's name; delegates to stats.BkTracker.
 */
public class BkTracker {

    public static void trackOverviewClick(Context context, int book) {
        com.vallalia.travelplan.stats.BkTracker.trackOverviewClick(context, book);
    }

    public static void trackCoverClick(Context context, int book) {
        com.vallalia.travelplan.stats.BkTracker.trackCoverClick(context, book);
    }
}
