package com.vallalia.travelplan.dest.view.calendar.flight;

/**
 * Told what happens to the days of a flight CalendarListMonth.
 */
public interface CalendarDayListener {
    /** A day was tapped. */
    void onPick(CalendarListMonth month, CalendarDay day);

    /** A day is pressed and held. */
    void onPressDown(CalendarListMonth month, CalendarDay day);

    /** The touch ended away from the pressed day. */
    void onReleaseUp(CalendarListMonth month, CalendarDay day);
}
