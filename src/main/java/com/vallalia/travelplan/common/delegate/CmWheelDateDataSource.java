/*
 * Builds and caches, in one shared instance, the year, month and day lists of a date wheel, each a
 * TPResourceDate holding labelled entries keyed by position, and turns wheel positions back into a
 * Date. The getX(Resources) methods build a list lazily on first use and keep it until release,
 * which cancels and drops all three so the next call rebuilds them. The int getters map a position
 * to the stored value and fall back to a current value when the list is absent or too short.
 * getWholeDate combines the three getters into one calendar date.
 */
package com.vallalia.travelplan.common.delegate;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.TaskCanceller;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期滚轮资源
 */
public class CmWheelDateDataSource implements Releasable {
    //日期滚轮内，最大天数 31
    public static final int MAX_DAYS_OF_MONTH = 31;
    //日期滚轮内，当前时间与其位置偏移 2
    public static final int YEAR_OFFSET = 2;
    //日期滚轮内，起始年份，默认 2013
    public static int DEFAULT_YEAR = 2013;
    
    /**
     * Created eagerly when the class loads, so getInstace always returns this same object.
     */
    private static CmWheelDateDataSource _instance = new CmWheelDateDataSource();

    /**
     * Each list stays null until it is first requested through its getX(Resources) method, and
     * becomes null again after release.
     */
    private TPResourceDate wheelResourceDateYear;
    private TPResourceDate wheelResourceDateMonth;
    private TPResourceDate wheelResourceDateDay;

    public static CmWheelDateDataSource getInstace() {
        return _instance;
    }

    @Override
    public void release() {
        TaskCanceller.release(wheelResourceDateYear);
        TaskCanceller.release(wheelResourceDateMonth);
        TaskCanceller.release(wheelResourceDateDay);

        // With the fields null, the int getters fall back to current values and the next
        // getX(Resources) call builds fresh lists.
        wheelResourceDateYear = null;
         wheelResourceDateMonth = null;
         wheelResourceDateDay = null;
    }
    
    /**
     * 根据滚轮的年、月、日位置获取日期
     * @param days 需要累加的天数
     */
    public Date getWholeDate(int year, int month, int day, int days) {
        // Year positions give the calendar year, month positions a 0-based month matching
        // Calendar.MONTH, and day positions 1 to 31; positions 2, 0, 0 with days 3 give January 4
        // of the current year at 10:00:00. Any exception is printed and yields null.
        Date targetDate = null;
        try {
            Calendar newDate = new GregorianCalendar();
            // GregorianCalendar is lenient by default, so a day past the month's end rolls over:
            // day position 30 with month position 3 (April) becomes May 1.
            newDate.set(getYear(year), getMonth(month), getDay(day), 10, 0, 0);
            // A negative days moves backwards, and add carries across month and year boundaries.
            newDate.add(Calendar.DATE, days);
            targetDate = newDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetDate;
    }
    
    /**
     * A position past the end, or a wheel not yet built, falls back to the current calendar year.
     */
    public int getYear(int position) {
        if (wheelResourceDateYear != null) {
            if (wheelResourceDateYear.size() > position) {
                return wheelResourceDateYear.get(position).getDate();
            } else {
                return Calendar.getInstance().get(Calendar.YEAR);
            }
        }
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int getMonth(int position) {
        if (wheelResourceDateMonth != null) {
            if (wheelResourceDateMonth.size() > position) {
                return wheelResourceDateMonth.get(position).getDate();
            } else {
                // The fallback is the month list's current index, which after setMonth is today's
                // 0-based month, and 0 while the list is unbuilt.
                return getCurrentMonth();
            }
        }
        return getCurrentMonth();
    }

    public int getDay(int position) {
        if (wheelResourceDateDay != null) {
            if (wheelResourceDateDay.size() > position) {
                return wheelResourceDateDay.get(position).getDate();
            } else {
                return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            }
        }
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the cached year list, building it with setYear on the first call; the same object
     * comes back until release.
     */
    public TPResourceDate getYear(Resources resources) {
        if (wheelResourceDateYear == null) {
            return setYear(resources);
        }
        return wheelResourceDateYear;
    }

    public TPResourceDate getMonth(Resources resources) {
        if (wheelResourceDateMonth == null) {
            return setMonth(resources);
        }
        return wheelResourceDateMonth;
    }

    public TPResourceDate getDay(Resources resources) {
        if (wheelResourceDateDay == null) {
            return setDay(resources);
        }
        return wheelResourceDateDay;
    }

    public String[] getYearInString(Resources resources) {
        // The array is the list's own label array, which add fills in position order.
        return getYear(resources).getInString();
    }

    public String[] getMonthInString(Resources resources) {
        return getMonth(resources).getInString();
    }

    public String[] getDayInString(Resources resources) {
        return getDay(resources).getInString();
    }

    /**
     * 获取指定天数的日期，并转换成字符串返回
     * @param days 字符串天数
     */
    public String[] getDayInString(Resources resources, int days) {
        String[] showDay = new String[days];
        // Copies the first days labels, so 28 gives the labels for days 1 to 28; a days above
        // MAX_DAYS_OF_MONTH makes arraycopy throw, and a negative days fails when the array is
        // created.
        System.arraycopy(getDayInString(resources), 0, showDay, 0, days);
        return showDay;
    }

    public int getCurrentYear() {
        // 0 until the list is built; afterwards the index of the selected entry.
        return wheelResourceDateYear == null ? 0 : wheelResourceDateYear.getCurrent();
    }

    public int getCurrentMonth() {
        return wheelResourceDateMonth == null ? 0 : wheelResourceDateMonth.getCurrent();
    }

    public int getCurrentDay() {
        return wheelResourceDateDay == null ? 0 : wheelResourceDateDay.getCurrent();
    }

    /**
     * 年的数据
     */
    private TPResourceDate setYear(Resources resources) {
        // Five year entries.
        int year = 5;
        int current = 0;

        wheelResourceDateYear = new TPResourceDate();
        wheelResourceDateYear.create();
        // The label array is sized before any entries are added, because add writes each label
        // into it at the entry's index.
        wheelResourceDateYear.setInString(year);
        wheelResourceDateYear.setCurrent(current);
        // DEFAULT_YEAR is rewritten on every build, so with current year N the five values run
        // from N-2 to N+2.
        DEFAULT_YEAR = Calendar.getInstance().get(Calendar.YEAR) - YEAR_OFFSET;
        for (int i = 0; i < year; i++) {
            TPResourceDate date = new TPResourceDate();
            date.setPosition(i);
            date.setDate(DEFAULT_YEAR + i);
            date.setDateString(resources.getString(R.string.tp_sync_date_year, date.getDate()));
            wheelResourceDateYear.add(date);
        }
        // Position YEAR_OFFSET (2) holds the current year, so it becomes the selected index and
        // replaces the 0 set above.
        wheelResourceDateYear.setCurrent(YEAR_OFFSET);
        return wheelResourceDateYear;
    }

    /**
     * 月份数据
     */
    private TPResourceDate setMonth(Resources resources) {
        int month = 12;
        wheelResourceDateMonth = new TPResourceDate();
        wheelResourceDateMonth.create();
        wheelResourceDateMonth.setInString(month);
        // Today's 0-based month doubles as its position, because the month values below equal
        // their positions.
        wheelResourceDateMonth.setCurrent(Calendar.getInstance().get(Calendar.MONTH));
        for (int i = 0; i < month; i++) {
            TPResourceDate date = new TPResourceDate();
            date.setPosition(i);
            // Values run 0 to 11 to match Calendar.MONTH, while the labels show 1 to 12.
            date.setDate(i);
            date.setDateString(resources.getString(R.string.tp_sync_date_month, i + 1));
            wheelResourceDateMonth.add(date);
        }
        return wheelResourceDateMonth;
    }

    /**
     * 日的数据
     */
    private TPResourceDate setDay(Resources resources) {
        wheelResourceDateDay = new TPResourceDate();
        wheelResourceDateDay.create();
        wheelResourceDateDay.setInString(MAX_DAYS_OF_MONTH);
        // Day values are 1-based, so today's day d sits at index d-1.
        wheelResourceDateDay.setCurrent(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
        for (int i = 0; i < MAX_DAYS_OF_MONTH; i++) {
            TPResourceDate date = new TPResourceDate();
            date.setPosition(i);
            date.setDate(i + 1);
            date.setDateString(resources.getString(R.string.tp_sync_date_day, i + 1));
            wheelResourceDateDay.add(date);
        }
        return wheelResourceDateDay;
    }
}
