/*
 * log, d, debug and logInfo go to Logger's log, debug and info. All five Throwable overloads go to
 * LogUtil2.error with the same arguments, so the several names for one level are interchangeable.
 */
package com.vallalia.travelplan.travelplan.util;

import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.dest.util.Logger;

/**
 * Formatted log lines of the plan screens; the work is dest.util.Logger's. The overloads taking a
 * Throwable first log its stack trace with the message.
 */
public class LogUtil {

    public static void log(String format, Object... args) {
        Logger.log(format, args);
    }

    public static void d(String format, Object... args) {
        Logger.debug(format, args);
    }

    public static void debug(String format, Object... args) {
        Logger.debug(format, args);
    }

    public static void logInfo(String format, Object... args) {
        Logger.info(format, args);
    }

    /**
     * error, e, exception, logError and logException behave the same way.
     */
    public static void error(Throwable t, String format, Object... args) {
        LogUtil2.error(t, format, args);
    }

    public static void e(Throwable t, String format, Object... args) {
        LogUtil2.error(t, format, args);
    }

    public static void exception(Throwable t, String format, Object... args) {
        LogUtil2.error(t, format, args);
    }

    public static void logError(Throwable t, String format, Object... args) {
        LogUtil2.error(t, format, args);
    }

    public static void logException(Throwable t, String format, Object... args) {
        LogUtil2.error(t, format, args);
    }
}
