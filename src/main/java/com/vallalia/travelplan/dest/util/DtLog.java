/*
 * Sends error lines under the caller's tag and debug lines under one fixed tag; a null message
 * prints as "null".
 */
package com.vallalia.travelplan.dest.util;

import android.util.Log;

/**
 * Log lines of the destination screens.
 */
public class DtLog {
    private static final String TAG = "DtLog";

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
