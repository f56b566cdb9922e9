package com.vallalia.travelplan.dest.util;

import android.util.Log;

/**
 * Formatted log lines (String.format with the given arguments).
 */
public class LogUtil {

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}
