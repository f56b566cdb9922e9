package com.vallalia.travelplan.track;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.stats.CreateEntryStats;

/**
 * Counts of the create-guide screen (module 24).
 */
public final class GlTracker {

    private GlTracker() {
    }

    /** A create button was tapped: "1" note, "2" trip, "3" comment. */
    public static void trackCreate(Context context, String entry) {
        CreateEntryStats.record(context, entry);
    }

    /** A note of the list was opened. */
    public static void trackOpenNote(Context context) {
        StatisticsLogger.log(24, "4", 1);
    }
}
