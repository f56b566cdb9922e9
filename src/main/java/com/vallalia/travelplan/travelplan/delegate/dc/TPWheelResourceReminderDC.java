/*
 * Builds and caches the list of reminder lead times shown on a picker wheel, kept in one shared
 * instance created when the class loads. The list is built the first time getReminderTime is
 * called. It holds an on-time entry, 5 to 55 minutes in steps of 5, 1 to 23 hours, then one and
 * two days. Each entry stores its lead time in minutes and a localized label. release drops the
 * list, so the next getReminderTime call builds it again from the Resources it is given.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
// TPResourceDate is a class of this package.
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

/**
 *
 * TP 设定提醒时间资源
 *
 */
public class TPWheelResourceReminderDC implements Releasable {

    /**
     * 默认提醒时间小时
     */
    public static final int DEFAULT_REMINDER_HOUR = 10;

    /**
     * 默认提醒时间分钟
     */
    public static final int DEFAULT_REMINDER_MINUTE = 10;

    private static TPWheelResourceReminderDC _instance = new TPWheelResourceReminderDC();

    public static TPWheelResourceReminderDC getInstace() {
        return _instance;
    }

    /**
     * Null until getReminderTime first runs, and again after release; getReminderTimeInMinute
     * treats null as "use the default".
     */
    private TPResourceDate wheelResourceReminderTime;

    /**
     * Replaces any existing list with a new one. The hour and day entries take their position from
     * the current size, so entries must be added in this order.
     */
    private TPResourceDate setReminderTime(Resources res) {

        wheelResourceReminderTime = new TPResourceDate();
        wheelResourceReminderTime.create();
        // 共37项：准点 + 11个分钟项 + 23个小时项 + 2个天项
        wheelResourceReminderTime.setInString(37);

        // 准点
        TPResourceDate zs = new TPResourceDate();
        zs.setPosition(0);
        zs.setDate(0);
        zs.setDateString(res.getString(R.string.tp_sync_reminder_zs));
        wheelResourceReminderTime.add(zs);

        // i * 5分钟
        for (int i = 1; i < 12; i++) {
            TPResourceDate minute = new TPResourceDate();
            minute.setPosition(i);
            minute.setDate(i * 5);
            minute.setDateString(res.getString(R.string.tp_sync_reminder_minute, i * 5));
            wheelResourceReminderTime.add(minute);
        }

        // i小时
        for (int i = 1; i < 24; i++) {
            TPResourceDate hour = new TPResourceDate();
            hour.setPosition(wheelResourceReminderTime.size() + 1);
            // Stored values are minutes: i = 3 gives 180. The day entries below give 1440 and
            // 2880.
            hour.setDate(i * 60);
            hour.setDateString(res.getString(R.string.tp_sync_reminder_hour, i));
            wheelResourceReminderTime.add(hour);
        }

        // 一天
        TPResourceDate oneDay = new TPResourceDate();
        oneDay.setPosition(wheelResourceReminderTime.size() + 1);
        oneDay.setDate(1 * 24 * 60);
        oneDay.setDateString(res.getString(R.string.tp_sync_reminder_day, 1));
        wheelResourceReminderTime.add(oneDay);

        // 两天
        TPResourceDate twoDay = new TPResourceDate();
        twoDay.setPosition(wheelResourceReminderTime.size() + 1);
        twoDay.setDate(2 * 24 * 60);
        twoDay.setDateString(res.getString(R.string.tp_sync_reminder_day, 2));
        wheelResourceReminderTime.add(twoDay);

        return wheelResourceReminderTime;
    }

    /**
     * Builds lazily, so the Resources argument only matters on the first call after creation or
     * release.
     */
    public TPResourceDate getReminderTime(Resources res) {
        return wheelResourceReminderTime == null ? setReminderTime(res) : wheelResourceReminderTime;
    }

    // 获取分，默认返回10分钟。
    public int getReminderTimeInMinute(int pos) {

        // This never builds the list. Before getReminderTime runs, or when pos is at or past the
        // size, it returns DEFAULT_REMINDER_MINUTE (10), not a value from the list.
        return (wheelResourceReminderTime == null ||
                wheelResourceReminderTime.size() <= pos) ? DEFAULT_REMINDER_MINUTE :
                wheelResourceReminderTime.get(pos).getDate();
    }

    // 返回String形式的分
    public String[] getReminderTimeInString(Resources res) {
        return getReminderTime(res).getInString();
    }

    @Override
    public void release() {
        ReleaseUtil.release(wheelResourceReminderTime);
        wheelResourceReminderTime = null;
    }

}
