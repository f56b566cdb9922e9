package com.vallalia.travelplan.travelplan.view;

import com.vallalia.travelplan.scenicarea.view.WheelChangeListener;

/**
 * A new month on the month wheel: the day wheel gets that month's days.
 */
class MonthChangeListener implements WheelChangeListener {

    private final CalendarWheelView view;

    MonthChangeListener(CalendarWheelView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.updateDays(YearChangeListener.selectedYear(view), view.monthWheel.getCurrentItem());
    }
}
