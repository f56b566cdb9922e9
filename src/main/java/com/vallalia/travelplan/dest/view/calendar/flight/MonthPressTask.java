package com.vallalia.travelplan.dest.view.calendar.flight;

import java.util.TimerTask;

/**
 * Runs 150 ms after a day of the month is touched: if the finger is still down, the listener is
 * told the day is pressed (on the main thread).
 */
final class MonthPressTask extends TimerTask {
    private final CalendarListMonth owner;

    MonthPressTask(CalendarListMonth owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.post(new Runnable() {
            @Override
            public void run() {
                CalendarDay day = owner.pressedDay;
                if (!owner.touchReleased && day != null) {
                    owner.pickListener.onPressDown(owner, day);
                }
            }
        });
    }
}
