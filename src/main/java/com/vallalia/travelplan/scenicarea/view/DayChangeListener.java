package com.vallalia.travelplan.scenicarea.view;

/**
 * Told by SaPathTitleView which day of the route was switched to.
 */
public interface DayChangeListener {
    void onDayChange(int day);
}
