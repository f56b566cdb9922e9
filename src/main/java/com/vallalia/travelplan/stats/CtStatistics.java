package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts a start of writing a review on a feature album.
 */
public final class CtStatistics {
    private CtStatistics() {
    }

    public static void recordComment(Context context) {
        StatisticsLogger.log(2, "comment_issue_feature", 1);
    }
}
