package com.vallalia.travelplan.scenicarea.view;

/**
 * Year wheel changed: the day wheel gets that month's day count.
 */
final class YearWheelListener implements WheelChangeListener {
    private final DateWheelView view;

    YearWheelListener(DateWheelView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        DateWheelView.updateDays(view);
    }
}
