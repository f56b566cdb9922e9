package com.vallalia.travelplan.dest.view.calendar;

import java.util.TimerTask;

/**
 * Runs 150 ms after a day of the month is touched: if the finger is still down, the listener is
 * told the day is pressed (on the main thread).
 */
final class PressTask extends TimerTask {
    private final CalendarListMonth month;
    private final byte kind;

    PressTask(CalendarListMonth month, byte kind) {
        this.month = month;
        this.kind = kind;
    }

    @Override
    public void run() {
        month.post(new Runnable() {
            @Override
            public void run() {
                CalendarDay day = month.pressedCell;
                if (!month.touchEnded && day != null) {
                    month.selectionListener.onCellPressed(month, day);
                }
            }
        });
    }
}
