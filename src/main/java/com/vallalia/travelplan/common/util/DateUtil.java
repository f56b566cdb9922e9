package com.vallalia.travelplan.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses note dates with a SimpleDateFormat pattern in the device's time zone.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** The time in milliseconds formatted with the pattern, e.g. "2016.05.01". */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    /** The date formatted with the pattern; "" for null. */
    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Date parse(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }
}
