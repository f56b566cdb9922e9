package com.vallalia.travelplan.track;

import android.content.Context;

import com.vallalia.travelplan.stats.BookStatTracker;

/**
 * Counts of the trip screens.
 */
public final class TripTracker {

    private TripTracker() {
    }

    /** "Create a trip" was tapped. */
    public static void trackCreate(Context context) {
        BookStatTracker.record(context);
    }
}
