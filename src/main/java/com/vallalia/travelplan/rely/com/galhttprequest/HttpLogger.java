/*
 * Sends a request error message and its throwable to the Android error log, tagged HttpLogger.
 */
package com.vallalia.travelplan.rely.com.galhttprequest;

import android.util.Log;

/**
 * The request library's error log.
 */
public class HttpLogger {
    private static final String TAG = "HttpLogger";

    public static void logError(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
