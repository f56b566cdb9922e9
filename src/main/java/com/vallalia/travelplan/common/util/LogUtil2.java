/*
 * Every method forwards its format and arguments to Logger unchanged, except the two Throwable
 * variants: they pass the throwable on as one extra last argument, and logError is only another
 * name for error(Throwable, ...).
 */
package com.vallalia.travelplan.common.util;

import com.vallalia.travelplan.dest.util.Logger;

/**
 * Formatted log lines (String.format with the arguments); the work is dest.util.Logger's.
 */
public class LogUtil2 {

    public static void log(String format, Object... args) {
        Logger.log(format, args);
    }

    public static void debug(String format, Object... args) {
        Logger.debug(format, args);
    }

    public static void error(String format, Object... args) {
        Logger.error(format, args);
    }

    public static void error(Throwable t, String format, Object... args) {
        Logger.error(format, append(args, t));
    }

    public static void logError(Throwable t, String format, Object... args) {
        error(t, format, args);
    }

    static Object[] append(Object[] args, Throwable t) {
        // The copy is one slot longer than args, and null args counts as empty, so t always ends
        // up last; e.g. two args give an array of three with t at index 2.
        Object[] all = new Object[(args == null ? 0 : args.length) + 1];
        if (args != null) {
            System.arraycopy(args, 0, all, 0, args.length);
        }
        all[all.length - 1] = t;
        return all;
    }
}
