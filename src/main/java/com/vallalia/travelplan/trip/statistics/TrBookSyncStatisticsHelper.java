package com.vallalia.travelplan.trip.statistics;

import android.content.Context;

import com.vallalia.travelplan.trip.control.activity.TripActivity;

/**
 * Statistics of syncing a trip book: logged like the other book actions of the trip builder.
 */
public class TrBookSyncStatisticsHelper {

    private static final int ACTION_SYNC = 51;

    public static void onBookSync(Context context) {
        if (context != null) {
            com.vallalia.travelplan.common.StatisticsLogger.log(13, String.format("%d-%d", TripActivity.getBook(), 0), ACTION_SYNC);
        }
    }
}
