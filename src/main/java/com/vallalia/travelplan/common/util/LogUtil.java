package com.vallalia.travelplan.common.util;

import com.vallalia.travelplan.dest.util.Logger;

/**
 * Formatted log lines of the common package; the work is dest.util.Logger's.
 */
public class LogUtil {

    public static void log(String format, Object... args) {
        Logger.log(format, args);
    }

    public static void debug(String format, Object... args) {
        Logger.debug(format, args);
    }
}
