package com.vallalia.travelplan.rely.com.galhttprequest;

import android.util.Log;

/**
 * Debug log of the request helpers.
 */
public class DebugLog {

    private static final String TAG = "galhttprequest";

    public static void d(String message) {
        Log.d(TAG, message == null ? "null" : message);
    }
}
