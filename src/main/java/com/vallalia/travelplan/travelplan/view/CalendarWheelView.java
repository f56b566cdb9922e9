/*
 * Offers a three-wheel date picker of year, month and day, inflated from a layout that also holds
 * OK and cancel buttons. The year wheel holds the current year and two years either side, the
 * month wheel twelve labelled months and the day wheel as many days as the chosen month has.
 * Change listeners on the year and month wheels are created with this view, and the day wheel is
 * rebuilt through updateDays. The selection is read back by stripping the unit suffixes and
 * parsing the numbers as a date at the start of the day.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ScreenInfo;
import com.vallalia.travelplan.scenicarea.view.ArrayWheelAdapter;
import com.vallalia.travelplan.scenicarea.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历滚轮日期的View
 */
public class CalendarWheelView extends LinearLayout {
    /**
     * Despite its name this wheel holds the years.
     */
    WheelView hotCityWheel;
    WheelView monthWheel;
    private WheelView dayWheel;

    private Button okButton;
    private Button cancelButton;

    private String[] months = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    private String[] days;
    private String[] years;
    private ArrayWheelAdapter<String> yearAdapter;
    private ArrayWheelAdapter<String> monthAdapter;
    private ArrayWheelAdapter<String> dayAdapter;
    /**
     * Each wheel shows five rows at a time.
     */
    private final int visibleItemCount = 5;

    public CalendarWheelView(Context context) {
        super(context);
        initViews(context);
    }

    public CalendarWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.calendar_date_wheel, this);

        hotCityWheel = (WheelView) findViewById(R.id.wheel_hotcity);
        monthWheel = (WheelView) findViewById(R.id.wheel_month);
        dayWheel = (WheelView) findViewById(R.id.wheel_days);
        // 设置滚轮的尺寸
        int mWidth = ScreenInfo.getScreenWidth();
        // Text size is chosen by screen width in pixels; a width from 480 up to 599 matches no
        // range and falls through to the last branch, size 28.
        if (mWidth < 480) {
            hotCityWheel.setTextSize(20);
            monthWheel.setTextSize(20);
            dayWheel.setTextSize(20);
        } else if (mWidth >= 600 && mWidth < 720) {
            hotCityWheel.setTextSize(35);
            monthWheel.setTextSize(35);
            dayWheel.setTextSize(35);
        } else if (mWidth >= 720 && mWidth < 1080) {
            hotCityWheel.setTextSize(40);
            monthWheel.setTextSize(40);
            dayWheel.setTextSize(40);
        } else if (mWidth >= 1080 && mWidth < 1440) {
            hotCityWheel.setTextSize(60);
            monthWheel.setTextSize(60);
            dayWheel.setTextSize(60);
        } else if (mWidth >= 1440) {
            hotCityWheel.setTextSize(85);
            monthWheel.setTextSize(85);
            dayWheel.setTextSize(85);
        } else {
            hotCityWheel.setTextSize(28);
            monthWheel.setTextSize(28);
            dayWheel.setTextSize(28);
        }

        okButton = (Button) findViewById(R.id.plan_wheel_date_ok);
        cancelButton = (Button) findViewById(R.id.plan_wheel_date_cancel);

        hotCityWheel.setVisibleItems(visibleItemCount);
        monthWheel.setVisibleItems(visibleItemCount);
        dayWheel.setVisibleItems(visibleItemCount);

        // 设置年份为当前年及前后两年
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = mCalendar.get(Calendar.YEAR);
        // Index 2 is the current year, which is why the year wheel is set to item 2 below.
        years = new String[]{(currentYear - 2) + "年", (currentYear - 1) + "年",
                currentYear + "年",
                (currentYear + 1) + "年", (currentYear + 2) + "年"};
        yearAdapter = new ArrayWheelAdapter<String>(years, (byte) 0);
        hotCityWheel.setAdapter(yearAdapter);
        hotCityWheel.setCurrentItem(2);

        monthAdapter = new ArrayWheelAdapter<String>(months, (byte) 0);
        monthWheel.setAdapter(monthAdapter);
        // Calendar months are zero-based, so they index straight into the months array, where
        // index 0 is the first month.
        monthWheel.setCurrentItem(mCalendar.get(Calendar.MONTH));
        days = new String[31];
        updateDays(currentYear, mCalendar.get(Calendar.MONTH));

        hotCityWheel.addChangeListener(new YearChangeListener(this));
        monthWheel.addChangeListener(new MonthChangeListener(this));
    }

    /**
     * Takes a zero-based month, as Calendar.MONTH gives, and replaces the day wheel's adapter with
     * one entry per day of that month.
     */
    final void updateDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // The day is set to 1 before the month so a day past the end of the target month cannot
        // roll the calendar into the next month before the maximum is read.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        List<String> dayList = new ArrayList<String>();
        for (int i = 0; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            dayList.add((i + 1) + "日");
        }
        days = dayList.toArray(new String[dayList.size()]);
        dayAdapter = new ArrayWheelAdapter<String>(days, (byte) 0);
        dayWheel.setAdapter(dayAdapter);
        // A selected day beyond the new month's length is clamped to its last day, e.g. index 30
        // becomes index 29 for a 30-day month.
        if (dayWheel.getCurrentItem() >= days.length) {
            dayWheel.setCurrentItem(days.length - 1);
        }
    }

    /**
     * Strips the year, month and day suffixes from the selected wheel labels and parses the
     * remaining numbers in year-month-day order; unpadded month and day numbers are accepted by
     * the parse.
     */
    public final Date getSelectedDate() throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(yearAdapter.getItem(hotCityWheel.getCurrentItem()).replace("年", "") + "-" +
                monthAdapter.getItem(monthWheel.getCurrentItem()).replace("月", "") + "-" +
                dayAdapter.getItem(dayWheel.getCurrentItem()).replace("日", ""));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The time fields are zeroed so the returned value marks the start of the parsed day.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Matches the label text exactly, so a year outside the five shown leaves the wheel unchanged.
     */
    public void setSelectedYear(int year) {
        for (int i = 0; i < yearAdapter.getItemCount(); ++i) {
            if (yearAdapter.getItem(i).equals(year + "年")) {
                hotCityWheel.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Expects a one-based month, because it matches labels whose number starts at 1, unlike the
     * zero-based month updateDays takes.
     */
    public void setSelectedMonth(int month) {
        for (int i = 0; i < monthAdapter.getItemCount(); ++i) {
            if (monthAdapter.getItem(i).equals(month + "月")) {
                monthWheel.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Searches the current day adapter only, so a day past the month's length is not found and
     * leaves the wheel as it is.
     */
    public void setSelectedDay(int day) {
        for (int i = 0; i < dayAdapter.getItemCount(); ++i) {
            if (dayAdapter.getItem(i).equals(day + "日")) {
                dayWheel.setCurrentItem(i);
                break;
            }
        }
    }

    public void setOnOKClickListener(OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

}
