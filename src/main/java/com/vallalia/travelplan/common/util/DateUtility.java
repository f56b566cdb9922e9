package com.vallalia.travelplan.common.util;

/**
 * Date formatting under the name some views use; the same work as DateFormatUtility.
 */
public class DateUtility {

    public static String format(long time, String pattern) {
        return DateFormatUtility.format(time, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return DateFormatUtility.formatDate(time, pattern);
    }
}
