package com.vallalia.travelplan.travelplan.view;

import com.vallalia.travelplan.scenicarea.view.WheelChangeListener;

import java.util.Calendar;

/**
 * A new year on the year wheel: the day wheel gets that month's days.
 */
class YearChangeListener implements WheelChangeListener {

    private final CalendarWheelView view;

    YearChangeListener(CalendarWheelView view) {
        this.view = view;
    }

    /**
     * The year wheel lists this year and the two before and after it, so item 2 is this year.
     */
    static int selectedYear(CalendarWheelView view) {
        return Calendar.getInstance().get(Calendar.YEAR) - 2 + view.hotCityWheel.getCurrentItem();
    }

    @Override
    public void onChanged() {
        view.updateDays(selectedYear(view), view.monthWheel.getCurrentItem());
    }
}
