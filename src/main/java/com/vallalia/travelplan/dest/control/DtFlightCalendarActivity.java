/*
 * Lets the user pick one flight departure date from a scrolling list of months, then loads fares
 * for that route. start() packs a DtHotelCalendarValue into the intent: start date, departure date
 * (today if null), a 365-day range and the two cities. onCreate builds every day cell with
 * genCalendar, recording where the departure date sits in checkedPosition. It then paints any
 * range with connectStartToEnd, scrolls to the departure month and starts the price request.
 * onLoadFinish writes prices, names and flags onto the day cells, and onPick returns the chosen
 * date with RESULT_OK.
 */
package com.vallalia.travelplan.dest.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.util.DisplayUtils;
import com.vallalia.travelplan.dest.control.bean.DtFlightCalendar;
import com.vallalia.travelplan.dest.control.bean.DtHotelCalendarValue;
import com.vallalia.travelplan.dest.control.dc.DtFlightPriceCalDelegate;
import com.vallalia.travelplan.dest.view.AmazingListView;
import com.vallalia.travelplan.dest.view.TitleBarCenterItem;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.dest.view.adapter.MonthListAdapter;
import com.vallalia.travelplan.dest.view.calendar.flight.CalendarDay;
import com.vallalia.travelplan.dest.view.calendar.flight.CalendarDayListener;
import com.vallalia.travelplan.dest.view.calendar.flight.CalendarListMonth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DtFlightCalendarActivity extends CmBaseActivity implements CalendarDayListener {

    /**
     * Slots of checkedPosition: a month index into adapter.months followed by a day index into
     * that month's days list, first for check-in and then for check-out.
     */
    private static final int INDEX_CHECKIN_MONTH = 0;
    private static final int INDEX_CHECKIN_DAY = 1;
    private static final int INDEX_CHECKOUT_MONTH = 2;
    private static final int INDEX_CHECKOUT_DAY = 3;

    private final MonthListAdapter adapter = new MonthListAdapter();
    /**
     * Starts as all zeros; the check-out slots stay 0 unless calendarParam carries a non-null
     * checkOutDate matched in genCalendar.
     */
    private final int[] checkedPosition = new int[4];
    /**
     * Only ever created empty here, so each lookup in genCalendar passes null as the day's holiday
     * value.
     */
    private HashMap<String, String> holidayMap;
    private DtHotelCalendarValue calendarParam;
    private AmazingListView listView;
    private FrameLayout flIndicator;
    private TextView tvIndicatorDay;
    private TextView tvIndicatorCheck;

    /**
     * Fare data from the price request, keyed by "yyyy-MM-dd" date strings.
     */
    protected HashMap<String, DtFlightCalendar> calendarMap;
    /**
     * Becomes true once the price request finishes or fails, whether or not any data arrived.
     */
    protected boolean canPick;
    protected DtFlightPriceCalDelegate dtFlightPriceCalDelegate;
    /**
     * The caller's "from" extra, sent as the third argument of the price request.
     */
    private String apiPriceCalFrom = "";

    /**
     * @param startDate 起始日期
     * @param checkinDate 出发日期（可为null）
     */
    public static void start(DtBaseActivity activity, Calendar startDate,
                             Calendar checkinDate, String sCity, String eCity, int requestCode, String from) {
        Intent intent = new Intent(activity, DtFlightCalendarActivity.class);

        DtHotelCalendarValue calendarValue = new DtHotelCalendarValue();

        calendarValue.checkInDate = checkinDate;
        // A null departure date falls back to today so genCalendar always has a date to mark as
        // checked.
        if (calendarValue.checkInDate == null) {
            calendarValue.checkInDate = DateUtils.today();
        }
        calendarValue.startDate = startDate;
        // genCalendar turns this into a day count, so the list reaches 365 days past startDate.
        calendarValue.dateRange = 365;
        calendarValue.isBeforeDawn = false;
        calendarValue.sCity = sCity;
        calendarValue.eCity = eCity;

        intent.putExtra(DtHotelCalendarValue.TAG, calendarValue);
        intent.putExtra("from", from);
        // The picked value comes back to the caller under requestCode, inside the intent extra
        // DtHotelCalendarValue.TAG.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dest_flight_calendar_activity);

        injectViews();

        setTitleBarWithoutBottomLine("选择出发日期", false);

        apiPriceCalFrom = pGetStringExtra("from", "");

        calendarParam = (DtHotelCalendarValue) pGetSerializableExtra(DtHotelCalendarValue.TAG);
        // genCalendar reads startDate and checkInDate from this value, so the screen closes rather
        // than building with nothing.
        if (calendarParam == null) {
            finish();
            return;
        }

        // A 100dp gray footer leaves blank space below the last month.
        listView.addFooterView(pGetDividerView(R.color.bg_gray, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 100.0F))));
        listView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.dest_hotel_calendar_item_header2, listView, false));
        listView.setAdapter(adapter);

        // Sizes the indicator's first child to one calendar cell so it covers exactly one day when
        // moved over it.
        ViewGroup.LayoutParams localLayoutParams = flIndicator.getChildAt(0).getLayoutParams();
        localLayoutParams.width = ((int) CalendarDay.cellWidth);
        flIndicator.getChildAt(0).setLayoutParams(localLayoutParams);
        // Scrolling the frame's content 3000px each way pushes the indicator out of sight; onPick
        // and onReleaseUp hide it the same way.
        flIndicator.scrollTo(3000, 3000);

        // Must exist before genCalendar, which calls get on it for every day.
        holidayMap = new HashMap<>();
        // Order matters: genCalendar fills adapter.months and checkedPosition, connectStartToEnd
        // reads both, and setSelection then uses the check-in month index as the list position.
        genCalendar();
        connectStartToEnd();
        listView.setSelection(checkedPosition[INDEX_CHECKIN_MONTH]);

        // This activity is the network callback, so the reply lands in onLoadFinish or
        // onLoadFailed.
        dtFlightPriceCalDelegate = new DtFlightPriceCalDelegate(getApplicationContext());
        dtFlightPriceCalDelegate.setNetworkDelegateInterface(this);
        dtFlightPriceCalDelegate.execute(new String[]{calendarParam.sCity,calendarParam.eCity,apiPriceCalFrom});

    }

    private void setTitleBarWithoutBottomLine(String title, boolean submitBill) {
        TitleBarCenterItem titleItem = new TitleBarCenterItem(this);
        titleItem.setTextColor(getResources().getColor(R.color.dest_gray_333));
        titleItem.setBackgroundResource(R.color.bg_titlebar);
        titleItem.setTitleMinTextSize(14.0F);
        titleItem.setTitleMaxTextSize(18.0F);
        titleItem.setInnerGravity(Gravity.CENTER);
        titleItem.setContent(title);
        titleItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 50.0F)));
        titleItem.refresh();

        pSetTitleBar(titleItem, null, submitBill, null, new TitleBarItem[0]);
    }

    private void injectViews() {
        listView = (AmazingListView) getView(R.id.alv);
        flIndicator = (FrameLayout) getView(R.id.flIndicator);
        tvIndicatorDay = (TextView) getView(R.id.tv_date);
        tvIndicatorCheck = (TextView) getView(R.id.tv_check_info);
    }

    private void genCalendar() {
        // Works on a clone so advancing it day by day leaves calendarParam.startDate unchanged.
        Calendar tempCalendar = (Calendar) calendarParam.startDate.clone();
        // Counting starts from the 1st of the start month, so the day-of-month is added back.
        // Example: start on the 15th gives 365 + 15 = 380 days, so index 14 is the start date and
        // index 379 is 365 days after it.
        int totalDays = calendarParam.dateRange + tempCalendar.get(Calendar.DAY_OF_MONTH);
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // The loop begins on a 1st, so the first pass always creates a month and days is set
        // before any add.
        ArrayList<CalendarDay> days = null;

        final Calendar today = DateUtils.today();

        for (int i = 0, day, weekOfMonth = 0, calibrateState; i < totalDays; i++) {
            // Calendar numbers weekdays from SUNDAY = 1 to SATURDAY = 7, and the same value picks
            // the cell column.
            day = tempCalendar.get(Calendar.DAY_OF_WEEK);

            // Each 1st opens a new month with row 0; otherwise each Sunday moves down one row.
            if (tempCalendar.get(Calendar.DAY_OF_MONTH) == 1) {
                days = new ArrayList<>();
                adapter.months.add(new CalendarListMonth(this, DateUtils.format(tempCalendar, "yyyy年MM月"), days,
                        this));
                weekOfMonth = 0;
            } else if (day == 1) {
                weekOfMonth++;
            }

            // Cell bounds come from the weekday column and the row offset weekOfMonth *
            // cellHeight.
            RectF rect = CalendarDay.computeBounds(day, weekOfMonth * CalendarDay.cellHeight);
            // The date is cloned because tempCalendar keeps moving on to the next day.
            CalendarDay currentDay = new CalendarDay(rect, (Calendar) tempCalendar.clone(),
                    holidayMap.get(DateUtils.format(tempCalendar, "yyyy-MM-dd")));

            if (DateUtils.compareDay(tempCalendar, today) == 0) {
                currentDay.addFlag(0x40);
            }

            //已过去日期，依据提供的日期参数
            calibrateState = DateUtils.compareDay(tempCalendar, calendarParam.startDate);
            // Days before startDate get bit 0x02; only days from startDate on that fall on Sunday
            // or Saturday get bit 0x01.
            if (calibrateState == -1) {
                currentDay.addFlag(0x02);
            } else if (day == 1 || day == 7) {
                currentDay.addFlag(0x01);
            }

            //入住日期
            calibrateState = DateUtils.compareDay(tempCalendar, calendarParam.checkInDate);
            // The departure date gets state 1. days.size(), read before this day is added, is its
            // index; e.g. on the 3rd, two days are already in the list, so the index is 2.
            if (calibrateState == 0) {
                currentDay.setState(1);

                checkedPosition[INDEX_CHECKIN_MONTH] = adapter.months.size() - 1;
                if (days != null) {
                    checkedPosition[INDEX_CHECKIN_DAY] = days.size();
                }
                //离店日期
            } else if (calendarParam.checkOutDate != null && DateUtils.compareDay(tempCalendar, calendarParam.checkOutDate) == 0) {
                currentDay.setState(3);

                checkedPosition[INDEX_CHECKOUT_MONTH] = adapter.months.size() - 1;
                if (days != null) {
                    checkedPosition[INDEX_CHECKOUT_DAY] = days.size();
                }
            }

            // Clears bits 14 to 17 and then sets bit 14, so among those four bits only bit 14 is
            // set on every day.
            currentDay.flags &= ~(0x01 << 17 | 0x01 << 16 | 0x01 << 15 | 0x01 << 14);
            currentDay.flags |= 0x01 << 14;

            if (days != null) {
                days.add(currentDay);
            }

            tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * 显示两个日期之间（入住日期，离店日期）
     */
    private void connectStartToEnd() {
        // Sets state 2 on days strictly between check-in and check-out, across months. With no
        // check-out both slots are 0: if check-in is in month 0 the inner loop runs from check-in
        // day + 1 to below 0, so nothing changes; for a later month the outer loop does not run at
        // all.
        int monthPosition, dayPosition;
        CalendarListMonth month;

        for (monthPosition = checkedPosition[INDEX_CHECKIN_MONTH];
             monthPosition <= checkedPosition[INDEX_CHECKOUT_MONTH]; monthPosition++) {
            month = adapter.months.get(monthPosition);

            for (dayPosition = monthPosition == checkedPosition[INDEX_CHECKIN_MONTH] ? checkedPosition[INDEX_CHECKIN_DAY] + 1 : 0;
                 dayPosition < (monthPosition == checkedPosition[INDEX_CHECKOUT_MONTH] ? checkedPosition[INDEX_CHECKOUT_DAY] : month.days.size());
                 dayPosition++) {
                month.days.get(dayPosition).setState(2);
            }

            month.refreshMonth();
        }
    }

    /**
     * 显示两个日期之间（入住日期，离店日期）与入住日期之后
     */
    private void connectStartToEndForLastMin() {
        // The first pass matches connectStartToEnd. The second walks from the check-out month to
        // the last month, resetting days from the check-out day index onward to state 0. The
        // check-out day itself gets state 3 with checkIndex -1.
        int monthPosition, dayPosition;
        CalendarListMonth month;
        for (monthPosition = checkedPosition[INDEX_CHECKIN_MONTH];
             monthPosition <= checkedPosition[INDEX_CHECKOUT_MONTH]; monthPosition++) {
            month = adapter.months.get(monthPosition);

            for (dayPosition = monthPosition == checkedPosition[INDEX_CHECKIN_MONTH] ? checkedPosition[INDEX_CHECKIN_DAY] + 1 : 0;
                 dayPosition < (monthPosition == checkedPosition[INDEX_CHECKOUT_MONTH] ? checkedPosition[INDEX_CHECKOUT_DAY] : month.days.size());
                 dayPosition++) {
                month.days.get(dayPosition).setState(2);
            }

            month.refreshMonth();
        }
        for (monthPosition = checkedPosition[INDEX_CHECKOUT_MONTH];
             monthPosition < adapter.months.size(); monthPosition++) {
            month = adapter.months.get(monthPosition);

            for (dayPosition = checkedPosition[INDEX_CHECKOUT_DAY];
                 dayPosition < month.days.size(); dayPosition++) {
                if(monthPosition == checkedPosition[INDEX_CHECKOUT_MONTH] && dayPosition == checkedPosition[INDEX_CHECKOUT_DAY]){
                    CalendarDay calendarDay = month.days.get(dayPosition);
                    calendarDay.setState(3);
                    calendarDay.checkIndex = -1;
                }else {
                    month.days.get(dayPosition).setState(0);
                }

            }

            month.refreshMonth();
        }
    }

    @Override
    public void onPick(CalendarListMonth calendarMonth, CalendarDay calendarDay) {
        flIndicator.scrollTo(3000, 3000);

        // dayPos is day-of-month minus 1 because every month's days list begins at its 1st.
        int monthPos = adapter.months.indexOf(calendarMonth);
        int dayPos = calendarDay.date.get(Calendar.DAY_OF_MONTH) - 1;
        // Must run before checkedPosition is overwritten, since it clears the cells marked at the
        // old positions.
        cancelLastChecks();

        checkedPosition[INDEX_CHECKIN_MONTH] = monthPos;
        checkedPosition[INDEX_CHECKIN_DAY] = dayPos;
        calendarDay.setState(1);
        calendarMonth.refreshMonth();
        calendarParam.checkInDate = calendarDay.date;
        // The updated calendarParam is put back into this activity's own intent and returned as
        // the result.
        setResult(RESULT_OK, getIntent().putExtra(DtHotelCalendarValue.TAG, calendarParam));
        finish();
    }

    private void cancelLastChecks() {
        // With check-in at or before check-out, every day in that span of months is reset to state
        // 0. Otherwise only the two months are reset; e.g. check-in month 3 with no check-out (0)
        // resets months 3 and 0.
        if (checkedPosition[INDEX_CHECKIN_MONTH] <= checkedPosition[INDEX_CHECKOUT_MONTH]) {
            int monthPosition, dayPosition;
            CalendarListMonth month;
            for (monthPosition = checkedPosition[INDEX_CHECKIN_MONTH];
                 monthPosition <= checkedPosition[INDEX_CHECKOUT_MONTH]; monthPosition++) {
                month = adapter.months.get(monthPosition);
                for (dayPosition = 0; dayPosition < month.days.size(); dayPosition++) {
                    month.days.get(dayPosition).setState(0);
                }
                month.refreshMonth();
            }
        } else {
            CalendarListMonth month = adapter.months.get(checkedPosition[INDEX_CHECKIN_MONTH]);
            for (int i = 0; i < month.days.size(); i++)
                month.days.get(i).setState(0);
            month.refreshMonth();
            month = adapter.months.get(checkedPosition[INDEX_CHECKOUT_MONTH]);
            for (int i = 0; i < month.days.size(); i++)
                month.days.get(i).setState(0);
            month.refreshMonth();
        }
    }

    @Override
    public void onPressDown(CalendarListMonth calendarMonth, CalendarDay calendarDay) {
        int monthPos = adapter.months.indexOf(calendarMonth);
        int dayPos = calendarDay.date.get(Calendar.DAY_OF_MONTH);
        // The pressed cell's label and "出发" are shown in the indicator while the finger is down.
        tvIndicatorCheck.setText("出发");

        int[] adapterLoc = new int[2];
        calendarMonth.getLocationOnScreen(adapterLoc);

        int[] flLoc = new int[2];
        flIndicator.getLocationOnScreen(flLoc);

        tvIndicatorDay.setText(calendarDay.getLabel());
        // Negative scroll values move the indicator right and down, placing its bottom edge on the
        // cell's top. Example: month at screen y 400, frame at 100, cell top 60, indicator 80 tall
        // gives scrollY -(400 - 100 + 60 - 80) = -280.
        flIndicator.scrollTo(-Math.round(calendarDay.bounds.left),
                -Math.round(adapterLoc[1] - flLoc[1] + calendarDay.bounds.top - flIndicator.getChildAt(0).getHeight()));
    }

    @Override
    public void onReleaseUp(CalendarListMonth calendarListMonth, CalendarDay calendarDay) {
        flIndicator.scrollTo(3000, 3000);

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Ignores replies from any task other than this delegate's price request.
        if (dtFlightPriceCalDelegate != null && dtFlightPriceCalDelegate.equalsTask(task)) {
            calendarMap = dtFlightPriceCalDelegate.get();
            if (calendarMap != null) {
                List<CalendarListMonth> list = adapter.months;
                int monthcount = list.size();
                for (int i = 0; i < monthcount; i++) {
                    CalendarListMonth month = list.get(i);
                    if (month != null) {
                        List<CalendarDay> day_loop = month.days;
                        int daycount = day_loop.size();
                        for (int si = 0; si < daycount; si++) {
                            CalendarDay day = day_loop.get(si);
                            if (day != null) {
                                // The key uses the same "yyyy-MM-dd" form as calendarMap.
                                String date = DateFormatUtility.format(day.date.getTime(), "yyyy-MM-dd");
                                DtFlightCalendar flightCalendar = calendarMap.get(date);
                                if (flightCalendar != null) {
                                    // A price of 0 or less leaves the cell's price text as it was;
                                    // lowest fares get bit 0x08 and holidays bit 0x10.
                                    if (flightCalendar.price > 0) {
                                        day.priceText = this.getString(R.string.atom_gl_RMB_D, flightCalendar.price);
                                    }
                                    if (!StringUtil.isEmpty(flightCalendar.name)) {
                                        day.nameText = flightCalendar.name;
                                    }
                                    if (flightCalendar.lowest) {
                                        day.addFlag(0x08);
                                    }
                                    if (flightCalendar.holiday) {
                                        day.addFlag(0x10);
                                    }
                                }
                            }
                        }
                        // Each month is redrawn once, after all its days are updated.
                        month.refreshMonth();
                    }
                }
            }
        }
        this.canPick = true;
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        this.canPick = true;
    }
}
