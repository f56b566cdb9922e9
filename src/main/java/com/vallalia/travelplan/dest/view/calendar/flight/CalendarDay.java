package com.vallalia.travelplan.dest.view.calendar.flight;

import android.graphics.RectF;

import java.util.Calendar;

/**
 * A day cell of the flight fare calendar: the hotel calendar's day, named the way the flight
 * calendar uses it, with the index of the chosen day it marks.
 */
public class CalendarDay extends com.vallalia.travelplan.dest.view.calendar.CalendarDay {

    public int checkIndex;

    public CalendarDay(RectF bounds, Calendar date, String tip) {
        super(bounds, date, tip);
    }

    public static RectF computeBounds(int dayOfWeek, float top) {
        return createBounds(dayOfWeek, top);
    }

    public int getType() {
        return getDay();
    }

    public String getLabel() {
        return getDateText();
    }
}
