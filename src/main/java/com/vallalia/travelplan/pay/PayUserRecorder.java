package com.vallalia.travelplan.pay;

import android.content.Context;

import com.vallalia.travelplan.stats.StatsUserRecorder;

/**
 * Records the user who starts a payment, for the statistics.
 */
public class PayUserRecorder {

    public static void record(Context context, String userId) {
        StatsUserRecorder.setUserId(context, userId);
    }
}
