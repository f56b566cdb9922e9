package com.vallalia.travelplan.history;

import android.content.Context;

/**
 * Counts a start of writing a review, per POI type; the same work as stats.PoiTypeRecorder.
 */
public final class PoiTypeRecorder {
    private PoiTypeRecorder() {
    }

    public static void record(Context context, int poiType) {
        com.vallalia.travelplan.stats.PoiTypeRecorder.recordCommentIssue(context, poiType);
    }
}
