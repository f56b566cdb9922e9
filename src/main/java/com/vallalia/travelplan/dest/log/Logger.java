/*
 * Static pass-throughs to dest.util.Logger with the same arguments; it holds no state of its own.
 */
package com.vallalia.travelplan.dest.log;

/**
 * Log lines of the destination screens; the same work as dest.util.Logger, which does it.
 */
public class Logger {

    public static void log(String message, Object... args) {
        // The varargs array is handed on as is, so the util method sees the caller's arguments
        // unchanged.
        com.vallalia.travelplan.dest.util.Logger.log(message, args);
    }

    public static void debug(String message, Object... args) {
        com.vallalia.travelplan.dest.util.Logger.debug(message, args);
    }

    public static void info(String message, Object... args) {
        com.vallalia.travelplan.dest.util.Logger.info(message, args);
    }

    public static void error(String message, Object... args) {
        com.vallalia.travelplan.dest.util.Logger.error(message, args);
    }

    public static void logWithTag(String tag, String message) {
        com.vallalia.travelplan.dest.util.Logger.logWithTag(tag, message);
    }
}
