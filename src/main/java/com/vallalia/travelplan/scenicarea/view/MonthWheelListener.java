package com.vallalia.travelplan.scenicarea.view;

/**
 * Month wheel changed: the day wheel gets that month's day count.
 */
final class MonthWheelListener implements WheelChangeListener {
    private final DateWheelView view;

    MonthWheelListener(DateWheelView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        DateWheelView.updateDays(view);
    }
}
