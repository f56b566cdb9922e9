package com.vallalia.travelplan.travelplan.util;

import com.vallalia.travelplan.common.util.DateFormatUtility;

import java.util.Date;

/**
 * Date formatting of the plan screens; the work is DateFormatUtility's. parse reads the
 * yyyy-MM-dd form the plan screens store.
 */
public class DateUtils {

    public static String format(long time, String pattern) {
        return DateFormatUtility.format(time, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return DateFormatUtility.formatDate(time, pattern);
    }

    public static Date parse(String text) {
        return DateFormatUtility.parse(text, "yyyy-MM-dd");
    }
}
