package com.vallalia.travelplan.stats;

import android.content.Context;
import android.util.Log;

/**
 * Click statistics of the message centre tabs. No statistics service is part of this build, so a
 * click is only written to the log.
 */
public class MessageTabStatistics {

    private static final String TAG = "MessageTabStatistics";

    public static void sendClick(Context context, String clickId) {
        Log.d(TAG, "click " + clickId);
    }
}
