/*
 * Shows one month of a calendar as a vertical layout: a header, then a MonthView that draws every
 * CalendarDay in the days list and turns touches into pick or release callbacks on pickListener.
 * MonthView keeps no touch state of its own; it reads and writes the owner's days, pressedDay,
 * timer and touchReleased. ACTION_DOWN on a pressable day records it and schedules a
 * MonthPressTask after 150 ms. ACTION_UP cancels that task and calls onPick if the finger is still
 * inside the pressed day, otherwise onReleaseUp.
 */
package com.vallalia.travelplan.dest.view.calendar.flight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.home.control.TravelApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public class CalendarListMonth extends LinearLayout {
    static LinearLayout.LayoutParams matchWrapParams = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    /**
     * Seven x0, y0, x1, y1 quads, one per row boundary, shared by every month.
     */
    private static float[] cellBounds = new float[7 * 4];
    private static Paint linePaint;

    Timer timer;

    /**
     * Cleared when a press is accepted and set again on up, cancel or outside, so it is false only
     * while a press is in progress.
     */
    boolean touchReleased;

    static {
        // Runs once at class load, so CalendarDay.rowHeight and TravelApplication.screenWidth must
        // already be set then; for example i = 8 is row 2, a horizontal line at y = 2 * rowHeight
        // across the screen width.
        for (int i = 0; i < cellBounds.length; i += 4) {
            cellBounds[i] = 0;
            cellBounds[i + 1] = (i / 4) * CalendarDay.rowHeight;
            cellBounds[i + 2] = TravelApplication.screenWidth;
            cellBounds[i + 3] = cellBounds[i + 1];
        }
        linePaint = new Paint();
        linePaint.setColor(0xFFC7CED4);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(1);
    }

    public ArrayList<CalendarDay> days = new ArrayList<CalendarDay>();

    private final MonthView monthView;

    /**
     * Day under the current accepted press; cleared only on ACTION_UP.
     */
    CalendarDay pressedDay = null;

    public String monthTitle;
    public CalendarDayListener pickListener;

    public CalendarListMonth(DtBaseActivity context, String title, ArrayList<CalendarDay> days, CalendarDayListener pickListener) {
        super(context);
        this.monthTitle = title;
        // Replaces the empty default list with the caller's list, which onMeasure needs to be
        // non-empty.
        this.days = days;
        this.pickListener = pickListener;
        // A timer exists before any press, so ACTION_UP and ACTION_CANCEL always have something to
        // cancel. It is cancelled at once so its thread ends; each press makes its own.
        timer = new Timer();
        timer.cancel();
        this.setOrientation(VERTICAL);
        View header = View.inflate(context, R.layout.dest_hotel_calendar_item_header2, null);
        addView(header, matchWrapParams);
        monthView = new MonthView(this, context);
        addView(monthView);
    }

    /**
     * Redraws all days, for use after their states change.
     */
    public final void refreshMonth() {
        this.monthView.invalidate();
    }
    
    
    /**
     * Reports the grid's position rather than the whole layout's, so callers get coordinates below
     * the header, in the same space as the day bounds.
     */
    @Override
    public void getLocationOnScreen(int[] location) {
        monthView.getLocationOnScreen(location);
    }
    
    public static class MonthView extends View {
        final CalendarListMonth owner;

        public MonthView(final CalendarListMonth months, Context context) {
            super(context);
            owner = months;
            setLayoutParams(matchWrapParams);
        }

        @Override
        protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Width stays as measured; height is the last day's bottom rounded up, e.g. 312.4
            // becomes 313, so the last day must be the lowest and an empty list throws.
            setMeasuredDimension(getMeasuredWidth(), (int) Math.ceil(owner.days.get(owner.days.size() - 1).bounds.bottom));
        }

        @Override
        public boolean onTouchEvent(final MotionEvent ev) {
            CalendarDay day;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    owner.touchReleased = true;
                    owner.timer.cancel();
                    // pressedDay is left as it was, so this may pass null when no press was
                    // accepted.
                    owner.pickListener.onReleaseUp(owner, owner.pressedDay);
                    break;
                case MotionEvent.ACTION_DOWN:
                    // The first day containing the point ends the search, even if it cannot be
                    // pressed.
                    for (final Iterator<CalendarDay> it = owner.days.iterator(); it.hasNext();) {
                        day = it.next();
                        if (day.contains(ev.getX(), ev.getY())) {
                            // 状态2及类型9~13的日期不可按下
                            if (!day.hasState(2) && !(day.getType() >= 9 && day.getType() < 14)) {
                                owner.pressedDay = day;
                                // A cancelled java.util.Timer cannot schedule again, so each
                                // accepted press needs a fresh one.
                                owner.timer = new Timer();
                                owner.touchReleased = false;
                                // The task runs on the timer's thread after 150 ms unless
                                // ACTION_UP, ACTION_CANCEL or ACTION_OUTSIDE cancels it first.
                                owner.timer.schedule(new MonthPressTask(owner), 150);
                            }
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    owner.touchReleased = true;
                    owner.timer.cancel();

                    if (owner.pressedDay != null) {
                        // Lifting outside the pressed day counts as a release rather than a pick.
                        if (owner.pressedDay.contains(ev.getX(), ev.getY())) {
                            owner.pickListener.onPick(owner, owner.pressedDay);
                        } else {
                            owner.pickListener.onReleaseUp(owner, owner.pressedDay);
                        }
                        // Cleared so a later ACTION_UP with no accepted press fires nothing.
                        owner.pressedDay = null;
                    }
                    break;
            }
            // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
            // coming to this view.
            return true;
        }

        @Override
        protected void onDraw(final Canvas c) {
            // Days draw themselves in list order.
            for (int i = 0; i < owner.days.size(); i++) {
                owner.days.get(i).draw(c);
            }
        }
    }

}
