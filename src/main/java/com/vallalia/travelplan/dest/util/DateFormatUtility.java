package com.vallalia.travelplan.dest.util;

import java.util.Calendar;

/**
 * Calendar formatting of the destination screens; the work is DateUtils'.
 */
public class DateFormatUtility {

    public static Calendar now() {
        return DateUtils.now();
    }

    public static String format(Calendar calendar, String pattern) {
        return DateUtils.format(calendar, pattern);
    }

    public static Calendar parse(String text, String pattern) {
        return DateUtils.parse(text, pattern);
    }

    /** Whole calendar days from start to end, given as times in milliseconds. */
    public static int daysBetween(long start, long end) {
        return DateUtils.daysBetween(DateUtils.toCalendar(start), DateUtils.toCalendar(end));
    }
}
