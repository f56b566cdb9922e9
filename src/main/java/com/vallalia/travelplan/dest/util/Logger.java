package com.vallalia.travelplan.dest.util;

import android.util.Log;

/**
 * Log lines of the app. A message with arguments is formatted with String.format when it holds a
 * format specifier; otherwise the message and its arguments are joined with spaces (so
 * log(tag, text) prints "tag text"). A Throwable among the arguments adds its stack trace.
 */
public class Logger {

    private static final String TAG = "Travel";

    public static void log(String message, Object... args) {
        Log.d(TAG, format(message, args), findThrowable(args));
    }

    public static void log(Throwable t) {
        Log.d(TAG, String.valueOf(t), t);
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args), findThrowable(args));
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args), findThrowable(args));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args), findThrowable(args));
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logError(String tag, String message) {
        Log.e(String.valueOf(tag), String.valueOf(message));
    }

    public static void logException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logWithTag(String tag, String message) {
        Log.d(String.valueOf(tag), String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(String.valueOf(tag), String.valueOf(message));
    }

    /** Error line with the stack trace of t. */
    public static void logError(String tag, String message, Throwable t) {
        Log.e(String.valueOf(tag), String.valueOf(message), t);
    }

    static String format(String message, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(message);
        }
        if (message != null && message.indexOf('%') >= 0) {
            try {
                return String.format(message, args);
            } catch (Exception e) {
                // falls through to joining
            }
        }
        StringBuilder builder = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            builder.append(' ').append(arg);
        }
        return builder.toString();
    }

    static Throwable findThrowable(Object... args) {
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Throwable) {
                    return (Throwable) arg;
                }
            }
        }
        return null;
    }
}
