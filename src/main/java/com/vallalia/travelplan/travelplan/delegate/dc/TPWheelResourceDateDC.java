/*
 * Supplies the year, month and day lists for date wheels through one eagerly created shared
 * instance. Each getX(Resources) builds its list with resource-string labels on the first call and
 * keeps it, and getXInString exposes those labels. getX(int) maps a wheel index back to a calendar
 * value, and getWholeDate combines those values into a Date. release drops the lists, so the next
 * getX(Resources) rebuilds them from the date at that time.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TPWheelResourceDateDC implements Releasable {
    public static final int MAX_DAYS_OF_MONTH = 31;
    public static final int YEAR_OFFSET = 2;
    /**
     * Overwritten every time the year list is built, with this year minus YEAR_OFFSET. That is the
     * first year on the wheel.
     */
    public static int DEFAULT_YEAR = 2013;
    /**
     * Created when the class loads. getInstace always returns this same object.
     */
    private static TPWheelResourceDateDC _instance = new TPWheelResourceDateDC();
    private TPResourceDate wheelResourceDateDay;
    private TPResourceDate wheelResourceDateMonth;
    private TPResourceDate wheelResourceDateYear;

    public static TPWheelResourceDateDC getInstace() {
        return _instance;
    }

    private TPResourceDate setDay(Resources sourceFactory) {
        wheelResourceDateDay = new TPResourceDate();
        wheelResourceDateDay.create();

        // Every month offers 31 labels. Shorter months can take a prefix through
        // getDayInString(Resources, int).
        wheelResourceDateDay.setInString(MAX_DAYS_OF_MONTH);

        Calendar instance = Calendar.getInstance();
        wheelResourceDateDay.setCurrent(instance.get(Calendar.DATE) - 1);  //创建时，day从1开始

        for (int _i = 0; _i < TPWheelResourceDateDC.MAX_DAYS_OF_MONTH; _i++) {
            TPResourceDate _day = new TPResourceDate();
            _day.setPosition(_i);
            // The date is the 1-based day of the month and the position is 0-based, which is why
            // current is today minus 1.
            _day.setDate(_i + 1);
            _day.setDateString(sourceFactory.getString(R.string.tp_sync_date_day, _i + 1));

            wheelResourceDateDay.add(_day);
        }

        return wheelResourceDateDay;
    }

    private TPResourceDate setMonth(Resources sourceFactory) {
        wheelResourceDateMonth = new TPResourceDate();
        wheelResourceDateMonth.create();

        wheelResourceDateMonth.setInString(12);

        Calendar instance = Calendar.getInstance();
        wheelResourceDateMonth.setCurrent(instance.get(Calendar.MONTH));

        for (int _i = 0; _i < 12; _i++) {
            TPResourceDate _month = new TPResourceDate();
            _month.setPosition(_i);
            // The month value stays 0-based to match Calendar.MONTH, so getWholeDate can pass it
            // on directly. Only the label uses i + 1.
            _month.setDate(_i);
            _month.setDateString(sourceFactory.getString(R.string.tp_sync_date_month, _i + 1));

            wheelResourceDateMonth.add(_month);
        }

        return wheelResourceDateMonth;
    }

    private TPResourceDate setYear(Resources sourceFactory) {
        wheelResourceDateYear = new TPResourceDate();
        wheelResourceDateYear.create();

        wheelResourceDateYear.setInString(5);

        wheelResourceDateYear.setCurrent(0);

        Calendar instance1 = Calendar.getInstance();
        // The wheel runs from two years before the current year to two years after.
        DEFAULT_YEAR = instance1.get(Calendar.YEAR) - YEAR_OFFSET;

        for (int _i = 0; _i < 5; _i++) {
            TPResourceDate _year = new TPResourceDate();
            _year.setPosition(_i);
            _year.setDate(DEFAULT_YEAR + _i);
            _year.setDateString(sourceFactory.getString(R.string.tp_sync_date_year, _year.getDate()));
            wheelResourceDateYear.add(_year);
        }

        // Index 2 is the current year, the middle of the five entries.
        wheelResourceDateYear.setCurrent(YEAR_OFFSET);

        return wheelResourceDateYear;
    }

    /**
     * Returns 0 until the day list has been built.
     */
    public int getCurrentDay() {
        return wheelResourceDateDay == null ? 0 : wheelResourceDateDay.getCurrent();
    }

    public int getCurrentMonth() {
        return wheelResourceDateMonth == null ? 0 : wheelResourceDateMonth.getCurrent();
    }

    public int getCurrentYear() {
        return wheelResourceDateYear == null ? 0 : wheelResourceDateYear.getCurrent();
    }

    public int getDay(int index) {

        // A missing list or an index of size or more falls back to today's day of month.
        return ((wheelResourceDateDay == null) || (wheelResourceDateDay.size() <= index)) ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                : wheelResourceDateDay.get(index).getDate();
    }

    public TPResourceDate getDay(Resources sourceFactory) {
        return wheelResourceDateDay == null ? setDay(sourceFactory) : wheelResourceDateDay;
    }

    public String[] getDayInString(Resources sourceFactory) {
        return getDay(sourceFactory).getInString();
    }

    public String[] getDayInString(Resources sourceFactory, int lenth) {
        String[] _dateString = new String[lenth];
        // Copies the first lenth labels, for example 30 for a 30-day month. A lenth above 31 makes
        // arraycopy throw.
        System.arraycopy(getDayInString(sourceFactory), 0, _dateString, 0, lenth);

        return _dateString;
    }

    public int getMonth(int index) {
        // With no month list, getCurrentMonth returns 0, so the fallback is January. With an index
        // past the end, the fallback is the current-month index recorded at build time.
        return ((wheelResourceDateMonth == null) || (wheelResourceDateMonth.size() <= index)) ? getCurrentMonth()
                : wheelResourceDateMonth.get(index).getDate();
    }

    public TPResourceDate getMonth(Resources sourceFactory) {
        return wheelResourceDateMonth == null ? setMonth(sourceFactory) : wheelResourceDateMonth;
    }

    public String[] getMonthInString(Resources sourceFactory) {
        return getMonth(sourceFactory).getInString();
    }

    public Date getWholeDate(int yearIndex, int monnthIndex, int dayIndex, int offset) {
        Date _wholeDate = null;

        try {
            Calendar _calendar = new GregorianCalendar();
            // GregorianCalendar is lenient by default, so day 31 in a 30-day month rolls over to
            // the first of the next month. Milliseconds keep the value taken from the current
            // time. The offset in days is added afterwards, and a negative offset moves the date
            // back.
            _calendar.set(getYear(yearIndex), getMonth(monnthIndex), getDay(dayIndex), 10, 0, 0);
            _calendar.add(Calendar.DATE, offset);

            _wholeDate = _calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _wholeDate;
    }

    public int getYear(int index) {
        // Falls back to the current year when the list is missing or the index is at or past its
        // size.
        return ((wheelResourceDateYear == null) || (wheelResourceDateYear.size() <= index)) ? Calendar.getInstance().get(Calendar.YEAR)
                : wheelResourceDateYear.get(index).getDate();
    }

    public TPResourceDate getYear(Resources sourceFactory) {
        return wheelResourceDateYear == null ? setYear(sourceFactory) : wheelResourceDateYear;
    }

    public String[] getYearInString(Resources sourceFactory) {
        return getYear(sourceFactory).getInString();
    }

    @Override
    public void release() {
        // Once these references are nulled, getX(int) uses its fallbacks, getCurrentX returns 0,
        // and getX(Resources) builds fresh lists.
        ReleaseUtil.release(wheelResourceDateYear);
        ReleaseUtil.release(wheelResourceDateMonth);
        ReleaseUtil.release(wheelResourceDateDay);

        wheelResourceDateYear = null;
        wheelResourceDateMonth = null;
        wheelResourceDateDay = null;
    }
}
