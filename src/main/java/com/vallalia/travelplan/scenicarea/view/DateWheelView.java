/*
 * Shows year, month and day wheels with OK and cancel buttons, starting on today's date. Years run
 * from the current year to two years on, the months are fixed, and the day list is built from
 * daysInMonth for the year and month on show. updateDays reads the labels back as numbers to
 * rebuild the days, keeping the chosen day where it still exists. The buttons get no listeners
 * here; callers reach them through getOkButton and getCancelButton.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 定义和启动日期滚轮
 * 
 */
public class DateWheelView extends LinearLayout {
    private final int visibleItemCount = 5;
    String[] months = {
    		"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"
    };
    /**
     * These hold exactly the labels the year and day adapters show, since updateDays indexes them
     * with the wheels' positions.
     */
    String[] years;
    String[] days;

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    private Button okButton;
    private Button cancelButton;

    private ArrayWheelAdapter<String> yearAdapter;
    private ArrayWheelAdapter<String> monthAdapter;
    ArrayWheelAdapter<String> dayAdapter;

    /**
     * 年份或月份变化时更新天数
     */
    static void updateDays(DateWheelView view) {
        // Year and month are parsed from the labels by removing the 年 and 月 suffixes, so 3月 gives
        // 3. The day index is read before the adapter is replaced.
        int year = Integer.valueOf(view.years[view.yearWheel.getCurrentItem()].replace("年", ""));
        int month = Integer.valueOf(view.months[view.monthWheel.getCurrentItem()].replace("月", ""));
        int currentDay = view.dayWheel.getCurrentItem();
        List<String> dayList = new ArrayList<String>();
        for (int i = 1; i <= daysInMonth(year, month); i++) {
            dayList.add(i + "日");
        }
        view.days = dayList.toArray(new String[0]);
        view.dayAdapter = new ArrayWheelAdapter<String>(view.days);
        view.dayWheel.setAdapter(view.dayAdapter);
        // The old day index is kept unless the new month is shorter: index 30 (31日) in a month of
        // 28 days moves to index 27 (28日).
        if (currentDay >= view.days.length) {
            view.dayWheel.setCurrentItem(view.days.length - 1);
        }
    }

    public DateWheelView(Context context) {
        super(context);
        initView(context);
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sa_date_wheel, this);

        monthWheel = (WheelView) findViewById(R.id.date_month);
        yearWheel = (WheelView) findViewById(R.id.date_year);
        dayWheel = (WheelView) findViewById(R.id.date_day);
        getContext();
        int width = DeviceInfo.getScreenWidth();
        if (width < 480) {
            monthWheel.setTextSize(20);
            yearWheel.setTextSize(20);
            dayWheel.setTextSize(20);
        } else if (width >= 600 && width < 720) {
            monthWheel.setTextSize(35);
            yearWheel.setTextSize(35);
            dayWheel.setTextSize(35);
        }  else if (width >= 720 && width < 1080) {
            monthWheel.setTextSize(40);
            yearWheel.setTextSize(40);
            dayWheel.setTextSize(40);
        }  else if (width >= 1080 && width < 1440) {
            monthWheel.setTextSize(60);
            yearWheel.setTextSize(60);
            dayWheel.setTextSize(60);
        } else if (width >= 1440) { 
        	monthWheel.setTextSize(85);
        	yearWheel.setTextSize(85);
        	dayWheel.setTextSize(85);
        } else {
        	monthWheel.setTextSize(28);
        	yearWheel.setTextSize(28);
        	dayWheel.setTextSize(28);
        }
        okButton = (Button) findViewById(R.id.wheel_ok);
        cancelButton = (Button) findViewById(R.id.wheel_cancel);

        yearWheel.setVisibleItems(visibleItemCount);
        monthWheel.setVisibleItems(visibleItemCount);
        dayWheel.setVisibleItems(visibleItemCount);

        Date date = new Date();
        // Date counts years from 1900 and months from 0. Hence the +1900 here, the month index
        // used as it is for the month wheel, and the +1 when counting days.
        int year = date.getYear() + 1900;
        String[] yearsValues = { year + "年", (year + 1) + "年", (year + 2) + "年" };
        years = yearsValues;
        yearAdapter = new ArrayWheelAdapter<String>(years);
        yearWheel.setAdapter(yearAdapter);
        yearWheel.setCurrentItem(0);

        monthAdapter = new ArrayWheelAdapter<String>(months);
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setCurrentItem(date.getMonth());

        List<String> dayList = new ArrayList<String>();
        for (int i = 1; i <= daysInMonth(year, date.getMonth() + 1); i++) {
            dayList.add(i + "日");
        }
        days = dayList.toArray(new String[0]);
        dayAdapter = new ArrayWheelAdapter<String>(days);
        dayWheel.setAdapter(dayAdapter);
        // getDate is 1-based, so day 1 selects index 0.
        dayWheel.setCurrentItem(date.getDate() - 1);

        yearWheel.addChangeListener(new YearWheelListener(this));
        monthWheel.addChangeListener(new MonthWheelListener(this));
    }

    /**
     * 计算天数
     */
    static int daysInMonth(int year, int month) {
        // Months 1, 3, 5, 7, 8, 10 and 12 have 31 days and months 4, 6, 9 and 11 have 30. Every
        // other value, February included, takes the leap-year branch.
        switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            return 31;
        case 4:
        case 6:
        case 9:
        case 11:
            return 30;
        default:
            // The Gregorian rule: a year divisible by 4 and not by 100, or divisible by 400, is a
            // leap year, so 2000 gives 29 and 1900 gives 28.
            if (((year % 4) == 0) && (((year % 100) != 0) || ((year % 400) == 0))) {
                return 29;
            } else {
                return 28;
            }
        }
    }

    public final Button getOkButton() {
        return okButton;
    }

    public final Button getCancelButton() {
        return cancelButton;
    }

}
