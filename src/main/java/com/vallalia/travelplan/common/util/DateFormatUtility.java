package com.vallalia.travelplan.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times (milliseconds or Date) with a SimpleDateFormat pattern, which may carry literal
 * text such as a route-days label, and parses dates. An unparsable text gives null.
 */
public class DateFormatUtility {

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDateTime(long time, String pattern) {
        return format(time, pattern);
    }

    /** The start date of a route with its label, e.g. a pattern from R.string.bkStartRoute. */
    public static String getDateWithRouteText(long time, String pattern) {
        return format(time, pattern);
    }

    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }
}
