package com.vallalia.travelplan.dest.view.calendar;

/**
 * Told what happens to the days of a CalendarListMonth: a day pressed and held (shown), a day
 * tapped (clicked) and a touch that ends elsewhere (reset). The hotel calendar names these
 * onDayShown, onDayClicked and onCalendarReset; the train calendar names them onDateFocused,
 * onDateConfirmed and resetScroll; each implements one set and the defaults pass the calls on.
 */
public interface CalendarCellListener {

    default void onCellSelected(CalendarListMonth month, CalendarDay day) {
        onDayClicked(month, day);
    }

    default void onCellPressed(CalendarListMonth month, CalendarDay day) {
        onDayShown(month, day);
    }

    default void onSelectionCancelled() {
        onCalendarReset();
    }

    default void onDayClicked(CalendarListMonth month, CalendarDay day) {
        onDateConfirmed(month, day);
    }

    default void onDayShown(CalendarListMonth month, CalendarDay day) {
        onDateFocused(month, day);
    }

    default void onCalendarReset() {
        resetScroll();
    }

    default void onDateConfirmed(CalendarListMonth month, CalendarDay day) {
    }

    default void onDateFocused(CalendarListMonth month, CalendarDay day) {
    }

    default void resetScroll() {
    }
}
