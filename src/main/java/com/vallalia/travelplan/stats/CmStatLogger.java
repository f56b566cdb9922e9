package com.vallalia.travelplan.stats;

import android.content.Context;
import android.util.Log;

/**
 * Click statistics of the invite page's share rows. No statistics service is part of this build,
 * so a click is only written to the log.
 */
public class CmStatLogger {

    private static final String TAG = "CmStatLogger";

    public static void log(Context context, String clickId) {
        Log.d(TAG, "click " + clickId);
    }
}
