/*
 * Holds the state of a train date picker: a start date, a range length held as an int, the chosen
 * travel date and a before-dawn flag.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;
import java.util.Calendar;

public class DtTrainCalendarValue implements Serializable {
    private static final long serialVersionUID = 7285804681791614478L;

    public static final String TAG = DtTrainCalendarValue.class.getSimpleName();

    /**
     * Sets the values the fields would get by default anyway: both dates null and the range 0.
     * isBeforeDawn stays false.
     */
    public DtTrainCalendarValue() {
        startDate = null;
        dateRange = 0;
        goDate = null;
    }

    public Calendar startDate;
    public int dateRange;
    public Calendar goDate;
    public boolean isBeforeDawn;
}
