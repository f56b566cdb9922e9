package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts of the create-guide screen, module 24, keyed by the entry: "1" note, "2" trip, "3"
 * comment ("4" is the opening of a note).
 */
public final class CreateEntryStats {

    private CreateEntryStats() {
    }

    public static void record(Context context, String entry) {
        StatisticsLogger.log(24, entry, 1);
    }
}
