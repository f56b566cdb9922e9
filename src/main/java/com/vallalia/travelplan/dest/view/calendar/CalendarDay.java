package com.vallalia.travelplan.dest.view.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.vallalia.travelplan.home.control.TravelApplication;

import java.util.Calendar;

/**
 * One day cell of a month grid (CalendarListMonth): where it is drawn, its date and what it shows.
 * Flags: 1 weekend, 2 before the first selectable day (can't be picked), 8 lowest fare,
 * 16 holiday, 64 today. State: 0 plain, 1 first chosen day (check-in, departure), 2 inside the
 * chosen range, 3 last chosen day (check-out, return).
 */
public class CalendarDay {

    /** Screen width the grid spans; 720 while the application has not measured the screen. */
    private static final int gridWidth = TravelApplication.screenWidth > 0 ? TravelApplication.screenWidth : 720;
    public static final float cellWidth = gridWidth / 7f;
    public static final float rowHeight = cellWidth;
    /** The train calendar's name for rowHeight. */
    public static final float cellHeight = rowHeight;

    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF bounds;
    /** The train calendar's name for bounds. */
    public final RectF rect;
    public final Calendar date;
    public final String tip;
    public String priceText;
    public String nameText;
    public boolean inRange;
    public int flags;
    protected int state;
    protected int mode;

    public CalendarDay(RectF bounds, Calendar date, String tip) {
        this.bounds = bounds;
        this.rect = bounds;
        this.date = date;
        this.tip = tip;
    }

    /**
     * Cell of the weekday (Calendar.SUNDAY 1 to SATURDAY 7) in the row whose top is given.
     */
    public static RectF createBounds(int dayOfWeek, float top) {
        float left = (dayOfWeek - 1) * cellWidth;
        return new RectF(left, top, left + cellWidth, top + rowHeight);
    }

    /** The train calendar's name for createBounds. */
    public static RectF getCellRect(int dayOfWeek, float top) {
        return createBounds(dayOfWeek, top);
    }

    public boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }

    /**
     * Whether the flag is set (2: the day can't be picked).
     */
    public boolean hasState(int flag) {
        return (flags & flag) != 0;
    }

    /**
     * The day's kind, kept in flag bits 14 to 17.
     */
    public int getDay() {
        return (flags >> 14) & 0xF;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /** The train calendar's name for setState. */
    public void setSelectFlag(int state) {
        setState(state);
    }

    /** Selection mode of the calendar the day belongs to (hotel: 1 departure, 2 return). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The train calendar's way to add to the selection mode (4: one day is picked). */
    public void addSelectFlag(int modeFlag) {
        mode |= modeFlag;
    }

    /** Text of the day shown in the press indicator, like 3月15日. */
    public String getDateText() {
        return (date.get(Calendar.MONTH) + 1) + "\u6708" + date.get(Calendar.DAY_OF_MONTH) + "\u65e5";
    }

    public void draw(Canvas canvas) {
        float density = gridWidth / 360f;
        boolean chosen = state == 1 || state == 3;
        if (chosen) {
            paint.setColor(Color.parseColor("#33cccc"));
            canvas.drawRect(bounds, paint);
        } else if (state == 2 || inRange) {
            paint.setColor(Color.parseColor("#e0f7f7"));
            canvas.drawRect(bounds, paint);
        }
        int textColor;
        if (chosen) {
            textColor = Color.WHITE;
        } else if (hasState(2)) {
            textColor = Color.parseColor("#cccccc");
        } else if (hasState(1) || hasState(16)) {
            textColor = Color.parseColor("#ff8300");
        } else {
            textColor = Color.parseColor("#333333");
        }
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(15 * density);
        String label = !TextUtils.isEmpty(nameText) ? nameText
                : hasState(64) ? "\u4eca\u5929" : String.valueOf(date.get(Calendar.DAY_OF_MONTH));
        canvas.drawText(label, bounds.centerX(), bounds.centerY(), paint);
        String sub = !TextUtils.isEmpty(priceText) ? priceText : tip;
        if (!TextUtils.isEmpty(sub)) {
            paint.setTextSize(10 * density);
            if (!chosen && hasState(8)) {
                paint.setColor(Color.parseColor("#ff8300"));
            }
            canvas.drawText(sub, bounds.centerX(), bounds.centerY() + 14 * density, paint);
        }
    }
}
