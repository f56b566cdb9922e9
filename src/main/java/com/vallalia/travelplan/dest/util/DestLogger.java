package com.vallalia.travelplan.dest.util;

import android.util.Log;

/**
 * Debug log of the destination and gallery screens; the message is built with String.format.
 */
public final class DestLogger {

    private static final String TAG = "DestLogger";

    private DestLogger() {
    }

    public static void log(String format, Object... args) {
        String message;
        try {
            message = args == null || args.length == 0 ? format : String.format(format, args);
        } catch (RuntimeException e) {
            message = format;
        }
        Log.d(TAG, message == null ? "" : message);
    }
}
