/*
 * Returns a new Calendar set to the current time, in the default time zone and locale.
 */
package qunar.sdk.pay.utils;

import java.util.Calendar;

public class CalendarUtils {

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }
}
