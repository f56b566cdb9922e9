package com.vallalia.travelplan.statistics;

import android.content.Context;

/**
 * Book statistics under this package's name; delegates to stats.BkTracker.
 */
public class BkTracker {

    public static void trackSortChange(Context context, int book, boolean byDate) {
        com.vallalia.travelplan.stats.BkTracker.trackSortChange(context, book, byDate);
    }
}
