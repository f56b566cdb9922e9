package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts a start of writing a review, per POI type.
 */
public final class PoiTypeRecorder {
    private PoiTypeRecorder() {
    }

    public static void recordCommentIssue(Context context, int poiType) {
        StatisticsLogger.log(2, "comment_issue_" + poiType, 1);
    }
}
