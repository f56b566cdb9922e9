package com.vallalia.travelplan.common.util;

import com.vallalia.travelplan.dest.util.Logger;

/**
 * Formatted log lines of the common views; the work is dest.util.Logger's.
 */
public class AppLogger {

    public static void log(String format, Object... args) {
        Logger.log(format, args);
    }
}
