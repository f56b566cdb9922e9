/*
 * Holds hotel calendar state: two city names, a start date with a day range, check-in and
 * check-out dates, and a before-dawn flag with its hint text. The Calendar fields begin as null,
 * and dateRange begins as 0, until a caller fills them.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;
import java.util.Calendar;

public class DtHotelCalendarValue implements Serializable{
    /**
     * The tag is taken from the class's simple name, so it follows the class if it is renamed.
     */
    public static final String TAG = DtHotelCalendarValue.class.getSimpleName();
    private static final long serialVersionUID = 7285804681791614478L;
    public String sCity;
    public String eCity;
    public Calendar startDate = null;
    public int         dateRange = 0;

    public Calendar checkInDate = null;
    public Calendar checkOutDate = null;
    public boolean isBeforeDawn;
    public String beforeDawnHint;
}
