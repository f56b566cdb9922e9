package com.vallalia.travelplan.dest.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar helpers of the destination screens: today at midnight, formatting and parsing with a
 * pattern, weekday labels, and whole days between two dates.
 */
public class DateUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static Calendar now() {
        return Calendar.getInstance();
    }

    /** Today with the time of day cleared. */
    public static Calendar today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Calendar currentCalendar() {
        return Calendar.getInstance();
    }

    /** Compares the calendar days of two dates: negative, 0 or positive as first is before, on or after second. */
    public static int compareDay(Calendar first, Calendar second) {
        return Integer.signum(daysBetween(second, first));
    }

    public static int compareDate(Calendar first, Calendar second) {
        return compareDay(first, second);
    }

    public static Calendar toCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /** A copy of calendar moved by days. */
    public static Calendar addDays(Calendar calendar, int days) {
        Calendar result = (Calendar) calendar.clone();
        result.add(Calendar.DAY_OF_MONTH, days);
        return result;
    }

    public static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /** An unparsable text gives null. */
    public static Calendar parse(String text, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getWeekDay(Calendar calendar) {
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatWeekDay(Calendar calendar) {
        return getWeekDay(calendar);
    }

    /** Whole calendar days from start to end: negative when end is before start. */
    public static int daysBetween(Calendar start, Calendar end) {
        return (int) Math.round((midnight(end) - midnight(start)) / (double) DAY_MILLIS);
    }

    /** Whole calendar days between two Calendars, Dates or times in milliseconds, either order. */
    public static int daysBetween(Object first, Object second) {
        return Math.abs(daysBetween(toCalendar(millis(first)), toCalendar(millis(second))));
    }

    private static long millis(Object value) {
        if (value instanceof Calendar) {
            return ((Calendar) value).getTimeInMillis();
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return ((Number) value).longValue();
    }

    private static long midnight(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() + day.get(Calendar.DST_OFFSET);
    }
}
