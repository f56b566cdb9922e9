package com.vallalia.travelplan.statistics;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Records which entry of the book creation screen was chosen ("1" trip, "2" note) for the
 * statistics upload.
 */
public final class ActionStatistics {

    static final int MODULE_BOOK_CREATE = 0;

    private ActionStatistics() {
    }

    public static void record(Context context, String action) {
        StatisticsLogger.log(MODULE_BOOK_CREATE, "bookCreate_" + action, 1);
    }
}
