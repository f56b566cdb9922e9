package com.lantalio.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the framework's screens write them.
 */
public class DateUtils {

    /**
     * The current time.
     */
    public static Calendar now() {
        return Calendar.getInstance();
    }

    /**
     * The calendar's time in the pattern, e.g. "yyyy-MM-dd".
     */
    public static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}
