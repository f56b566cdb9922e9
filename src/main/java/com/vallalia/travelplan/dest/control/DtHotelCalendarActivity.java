/*
 * Shows a scrollable month-by-month calendar where the user picks a first and a second date and
 * returns them to the caller as a DtHotelCalendarValue under DtHotelCalendarValue.TAG. The dates
 * are hotel check-in and check-out, or an outbound and return date in the two flight modes. A
 * static launcher sets the shared static mode and packs the extras. onCreate builds every day cell
 * in initMonths, paints the preselected range and requests prices, which onLoadFinish later adds
 * to the cells. onDayClicked alternates between a check-in step and a check-out step, tracked by
 * checkInSelecting and selectedIndexes, and finishes with RESULT_OK after the second pick; mode
 * must be set before the activity is created.
 */
package com.vallalia.travelplan.dest.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.core.basectx.fragment.QFragment;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.util.DisplayUtils;
import com.vallalia.travelplan.dest.control.bean.DtFlightCalendar;
import com.vallalia.travelplan.dest.control.bean.DtHotelCalendarValue;
import com.vallalia.travelplan.dest.control.dc.DtHotelPriceCalDelegate;
import com.vallalia.travelplan.dest.view.AmazingListView;
import com.vallalia.travelplan.dest.view.TitleBarCenterItem;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.dest.view.adapter.CalendarListAdapter;
import com.vallalia.travelplan.dest.view.calendar.CalendarCellListener;
import com.vallalia.travelplan.dest.view.calendar.CalendarDay;
import com.vallalia.travelplan.dest.view.calendar.CalendarListMonth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 酒店日历界面
 */
public class DtHotelCalendarActivity extends DtBaseActivity implements Animation.AnimationListener,
        NetworkDelegateInterface, CalendarCellListener {

    /**
     * Picks the mode from the request code: 4 selects MODE_FROM, 3 selects MODE_BACK and any other
     * code the hotel mode. Both flight modes widen the selectable span from 90 to 365 days. The
     * same request code is handed to startActivityForResult.
     */
    public static void startForResult(Activity sourceActivity, Calendar startDate, Calendar checkInDate, Calendar checkOutDate, int requestCode) {
        if(requestCode == 4){
            mode = MODE_FROM;
        } else if (requestCode == 3) {
            mode = MODE_BACK;
        } else {
            mode = MODE_NORMAL;
        }
        Intent intent = new Intent(sourceActivity, DtHotelCalendarActivity.class);
        DtHotelCalendarValue calendarValue = buildValue(startDate, checkInDate, checkOutDate);
        if(mode == MODE_FROM || mode == MODE_BACK)
            calendarValue.dateRange = 365;
        intent.putExtra(DtHotelCalendarValue.TAG, calendarValue);
        sourceActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Always uses the hotel mode and always starts with request code 1001. The passed requestCode
     * only decides whether the before-dawn hint is shown, which happens only for code 1.
     */
    public static void startBeforeDawn(Activity sourceActivity, Calendar startDate, Calendar checkInDate, Calendar checkOutDate, int requestCode, String beforeDawnHint) {
        mode = MODE_NORMAL;
        Intent intent = new Intent(sourceActivity, DtHotelCalendarActivity.class);
        DtHotelCalendarValue calendarValue = buildValue(startDate, checkInDate, checkOutDate);
        if(requestCode == 1) {
            calendarValue.isBeforeDawn = true;
            calendarValue.beforeDawnHint = beforeDawnHint;
        } else {
            calendarValue.isBeforeDawn = false;
        }
        intent.putExtra(DtHotelCalendarValue.TAG, calendarValue);
        sourceActivity.startActivityForResult(intent, 1001);
    }

    /**
     * Hotel mode, launched through the fragment's own startActivityForResult with request code
     * 1001.
     */
    public static void startFromFragment(QFragment fragment, Calendar startDate, Calendar checkInDate, Calendar checkOutDate){
        mode = MODE_NORMAL;
        Intent intent = new Intent(fragment.getActivity(), DtHotelCalendarActivity.class);
        DtHotelCalendarValue calendarValue = buildValue(startDate, checkInDate, checkOutDate);
        intent.putExtra(DtHotelCalendarValue.TAG, calendarValue);
        fragment.startActivityForResult(intent, 1001);
    }

    /**
     * Fills a fresh value with a default 90-day span and the before-dawn flag off, and callers
     * override these afterwards. startDate is stored as given and must not be null, because
     * initMonths clones it.
     */
    @NonNull
    private static DtHotelCalendarValue buildValue(Calendar startDate, Calendar checkInDate, Calendar checkOutDate) {
        DtHotelCalendarValue value = new DtHotelCalendarValue();
        if(checkInDate == null) {
            checkInDate = DateUtils.today();
        }
        if(checkOutDate == null) {
            Calendar checkOutTemp = (Calendar)DateUtils.today().clone();
            checkOutTemp.add(Calendar.DAY_OF_MONTH, 1);
            checkOutDate = checkOutTemp;
        }
        // A date not passed in is today for check-in and tomorrow for check-out.
        value.checkInDate = checkInDate;
        value.checkOutDate = checkOutDate;
        value.startDate = startDate;
        value.dateRange = 90;
        value.isBeforeDawn = false;
        return value;
    }

    /**
     * Holds one CalendarListMonth per month in display order; a month's position in adapter.months
     * is the month index stored in selectedIndexes.
     */
    private final CalendarListAdapter adapter = new CalendarListAdapter();
    /**
     * True while the next click picks the first (check-in) date, false while it picks the second
     * (check-out) date.
     */
    private boolean checkInSelecting = true;
    private static final int MODE_NORMAL = 0;
    private static final int MODE_FROM = 1;//去程
    private static final int MODE_BACK = 2;//回程

    /**
     * Static so the static launchers can set it before the activity exists; onCreate, initMonths
     * and the click logic read it, and its value 0 to 2 indexes the resource-id arrays below.
     */
    private static int mode = MODE_NORMAL;

    private DtHotelCalendarValue value;
    /**
     * Created empty just before initMonths runs, so every cell starts without a price; prices
     * arrive later through onLoadFinish.
     */
    private HashMap<String, String> priceMap;
    private TextView dateText;
    private TextView headerTipsText;
    private FrameLayout indicatorLayout;
    private TextView checkInfoText;
    private TextView tipText;
    private TextView tipLittleText;
    private LinearLayout tipLayout;
    private AmazingListView listView;
    protected DtHotelPriceCalDelegate priceDelegate;

    //0:in.month, 1:in.day, 2:out.month, 3:out.day
    private final int[] selectedIndexes = new int[4];

    /**
     * Each array holds one string per mode, indexed by mode (0 hotel, 1 MODE_FROM, 2 MODE_BACK),
     * so every array needs exactly three entries.
     */
    private int[] titleResIds = {R.string.dest_reserve_select_in_out_date, R.string.dest_reserve_flight_select_from_return_date, R.string.dest_flight_notify_select_date};
    private int[] inDateHintResIds = {R.string.dest_reserve_select_in_date, R.string.dest_reserve_flight_select_from_date, R.string.dest_flight_notify_select_early_date};
    private int[] outDateHintResIds = {R.string.dest_reserve_select_out_date, R.string.dest_reserve_flight_select_return_date, R.string.dest_flight_notify_select_late_date};
    private int[] inTextResIds = {R.string.dest_reserve_hotel_in_text, R.string.dest_reserve_flight_from_text, R.string.dest_flight_notify_select_early_text};
    private int[] outTextResIds = {R.string.dest_reserve_hotel_out_text, R.string.dest_reserve_flight_to_text, R.string.dest_flight_notify_select_late_text};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dest_hotel_calendar_activity);

        tipLayout = (LinearLayout) getView(R.id.llTip);
        tipText = (TextView) getView(R.id.tvTip);
        // The tip starts by asking for the first date; onAnimationEnd later swaps in the
        // second-date hint.
        tipText.setText(getString(inDateHintResIds[mode]));
        tipLittleText = (TextView) getView(R.id.tvTipLittle);

        listView = (AmazingListView) getView(R.id.alv);
        headerTipsText = (TextView) getView(R.id.headerReserveTips);
        indicatorLayout = (FrameLayout) getView(R.id.flIndicator);
        dateText = (TextView) getView(R.id.tv_date);
        checkInfoText = (TextView) getView(R.id.tv_check_info);
        checkInfoText.setText(getString(inTextResIds[mode]));

        String title = getString(titleResIds[mode]);
        TitleBarCenterItem tbt = new TitleBarCenterItem(this);
        tbt.setTextColor(getResources().getColor(R.color.dest_gray_333));
        tbt.setBackgroundResource(R.color.bg_titlebar);
        tbt.setTitleMinTextSize(14);
        tbt.setTitleMaxTextSize(18);
        tbt.setInnerGravity(Gravity.CENTER);
        tbt.setContent(title);
        tbt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 50)));
        tbt.refreshTitle();
        pSetTitleBar(tbt, null, false, null, new TitleBarItem[]{});
        // A missing extra ends the activity before any calendar is built, because initMonths needs
        // the value's dates.
        final DtHotelCalendarValue calendarValue = (DtHotelCalendarValue) pGetSerializableExtra(DtHotelCalendarValue.TAG);
        value = calendarValue;
        if (calendarValue == null) {
            finish();
            return;
        }

        int[] outputs = new int[2];
        tipLayout.getLocationOnScreen(outputs);
        //增加一个灰底空白的底部视图
        listView.addFooterView(pGetDividerView(R.color.bg_gray, new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 100))));
        View pinnedHeaderView = LayoutInflater.from(this).inflate(R.layout.dest_hotel_calendar_item_header2, listView, false);
        listView.setPinnedHeaderView(pinnedHeaderView);
        listView.setAdapter(adapter);
        // The indicator bubble is sized to one day cell, then scrolled 3000 px away so it stays
        // out of view until onDayShown places it over a cell.
        ViewGroup.LayoutParams params2 = indicatorLayout.getChildAt(0).getLayoutParams();
        params2.width = (int) CalendarDay.cellWidth;
        indicatorLayout.getChildAt(0).setLayoutParams(params2);
        indicatorLayout.scrollTo(3000, 3000);

        priceMap = new HashMap<String, String>();
        // initMonths fills selectedIndexes from the passed dates, markRangeSelected then paints
        // the days between them, and the list scrolls to the check-in month.
        initMonths();
        markRangeSelected();

        final int firstVisibleItem = selectedIndexes[0];
        listView.setSelection(firstVisibleItem);

        // Prices load asynchronously and are applied in onLoadFinish; a failed or cancelled load
        // leaves the calendar without prices.
        priceDelegate = new DtHotelPriceCalDelegate(getApplicationContext());
        priceDelegate.setNetworkDelegateInterface(this);
        priceDelegate.execute(new String[]{"1"});

        if (calendarValue.isBeforeDawn) {
            headerTipsText.setVisibility(View.VISIBLE);
            headerTipsText.setText(calendarValue.beforeDawnHint);
        } else {
            headerTipsText.setVisibility(View.GONE);
        }
    }


    /**
     * Creates one CalendarDay per day, from the first of startDate's month up to dateRange days
     * after startDate, and groups the days into months. Example: startDate on the 15th with
     * dateRange 90 gives totalDays 105, so the loop runs from the 1st to 90 days after the 15th.
     * Starting at day 1 creates cells on the first pass and makes a cell's index equal to its day
     * of month minus one.
     */
    private void initMonths() {
        Calendar current = (Calendar) value.startDate.clone();
        final int totalDays = value.dateRange + current.get(Calendar.DAY_OF_MONTH);

        ArrayList<CalendarDay> cells = null;
        int row = 0;
        current.set(Calendar.DAY_OF_MONTH, 1);
        Calendar today = DateUtils.today();

        for (int j = 0; j < totalDays; j++) {
            final int dayOfWeek = current.get(Calendar.DAY_OF_WEEK);

            // A new month gets a fresh cell list and row 0; within a month each Sunday starts a
            // new row, so weeks run Sunday to Saturday.
            if (current.get(Calendar.DAY_OF_MONTH) == 1) {
                cells = new ArrayList<CalendarDay>();
                adapter.months.add(new CalendarListMonth(this,
                        DateUtils.format(current, "yyyy年MM月"), cells, this));
                row = 0;
            } else if (dayOfWeek == Calendar.SUNDAY) {
                row++;
            }
            // The cell rectangle comes from its weekday column and its row; for example, row 2 has
            // its top at 2 * rowHeight.
            final RectF bounds = CalendarDay.createBounds(dayOfWeek, row
                    * CalendarDay.rowHeight);
            final CalendarDay calendarDay = new CalendarDay(bounds,
                    (Calendar) current.clone(),
                    priceMap.get(DateUtils.format(current, "yyyy-MM-dd")));

            if (DateUtils.compareDate(current, today) == 0) {
                calendarDay.addFlag(64);//今天
            }

            // Days earlier than startDate, which are the days from the 1st of the start month up
            // to startDate, get flag 2 and never the weekend flag.
            if (DateUtils.compareDate(current, value.startDate) == -1) {//小于起始日期
                calendarDay.addFlag(2);
            } else if (dayOfWeek == Calendar.SUNDAY
                    || dayOfWeek == Calendar.SATURDAY) {
                calendarDay.addFlag(1);//周末
            }

            // cells.size() before the add is this cell's index. If a date lies outside the
            // generated days, its selectedIndexes entries keep their old values, which are zero on
            // a new activity. When check-in equals check-out, only the check-in state is set.
            if (DateUtils.compareDate(current, value.checkInDate) == 0) {//当前日期等于入住日期
                calendarDay.setState(1);
                selectedIndexes[0] = adapter.months.size() - 1;
                selectedIndexes[1] = cells.size();
            } else if (value.checkOutDate != null && DateUtils.compareDate(current, value.checkOutDate) == 0) {//当前日期等于离店日期
                calendarDay.setState(3);
                selectedIndexes[2] = adapter.months.size() - 1;
                selectedIndexes[3] = cells.size();
            }

            // In the outbound mode with equal first and second dates, every cell is flagged
            // inRange.
            if (mode == MODE_FROM) {
                calendarDay.setMode(MODE_FROM);
                //去程与回程是同一天时，标记inRange
                if (value.checkInDate != null && value.checkOutDate != null && DateUtils.compareDate(value.checkInDate, value.checkOutDate) == 0) {
                    calendarDay.inRange = true;
                }
            } else if (mode == MODE_BACK) {
                calendarDay.setMode(MODE_BACK);
            }

            cells.add(calendarDay);

            //在该循环里为current递增
            current.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public void onAnimationStart(Animation anim) {

    }

    /**
     * Runs after the tip slides out to the right in onDayClicked. It switches the tip to the
     * second-date hint and slides it back in from the left; the new animation has no listener, so
     * this does not repeat.
     */
    @Override
    public void onAnimationEnd(Animation anim) {
        tipText.setText(getString(outDateHintResIds[mode]));
        final TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -0.8f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(250);
        tipLayout.startAnimation(animation);
    }

    @Override
    public void onAnimationRepeat(Animation anim) {

    }

    /**
     * Sets state 2 on each day strictly between check-in and check-out, walking from the check-in
     * month to the check-out month and refreshing each. Example: check-in at month 0 index 4 and
     * check-out at month 1 index 2 mark month 0 cells 5 to the end and month 1 cells 0 and 1. If
     * the check-out month index is below the check-in one, nothing is marked.
     */
    private void markRangeSelected() {
        for (int i = selectedIndexes[0]; i <= selectedIndexes[2]; i++) {
            final CalendarListMonth month = adapter.months.get(i);

            final int begin = i == selectedIndexes[0] ? selectedIndexes[1] + 1
                    : 0;
            final int end = i == selectedIndexes[2] ? selectedIndexes[3]
                    : month.cells.size();
            for (int j = begin; j < end; j++) {
                month.cells.get(j).setState(2);//区间内
            }

            month.refresh();
        }
    }

    /**
     * While choosing check-in, any click becomes the new check-in. While choosing check-out, a
     * click becomes the check-out unless it is earlier than the check-in, in which case it becomes
     * a new check-in instead.
     */
    @Override
    public final void onDayClicked(CalendarListMonth month, CalendarDay day) {//当日期被单击时，为selectedIndexes和checkIn、checkOut日期赋值
        indicatorLayout.scrollTo(3000, 3000);

        final int monthIndex = adapter.months.indexOf(month);
        // Valid as a cell index because initMonths starts every month at day 1.
        final int dayIndex = day.date.get(Calendar.DAY_OF_MONTH) - 1;

        day.inRange = false;

        //(早于当前入住日期所在月) || (同一个月 && 早于当前入住日)
        final boolean isDepartureDate = (monthIndex < selectedIndexes[0])
                || ((monthIndex == selectedIndexes[0]) && (dayIndex < selectedIndexes[1]));

        // In the hotel mode, check-out may not equal check-in, so clicking the check-in day again
        // while choosing check-out is ignored; the flight modes accept the same day for both.
        if(!isDepartureDate) {//不早于入住日期
            if ((monthIndex == selectedIndexes[0]) && (dayIndex == selectedIndexes[1])) {//选择的是入住日期同一天
                if(!checkInSelecting && mode != MODE_FROM && mode != MODE_BACK)//正在选择离店日期
                    return;
            }
        }

        // An earlier day picked while choosing check-out falls through to the check-in branch.
        if(!checkInSelecting && isDepartureDate)
            checkInSelecting = true;

        if (checkInSelecting) {//选择的是预约入住日期
            final TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT,
                    0.8F, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(250);
            // The listener triggers onAnimationEnd, which brings in the second-date hint.
            animation.setAnimationListener(this);
            tipLayout.startAnimation(animation);

            checkInSelecting = false;

            // Must run before selectedIndexes change, because it clears the cells from the old
            // check-in month to the old check-out month.
            resetCellStates();

            selectedIndexes[0] = monthIndex;
            selectedIndexes[1] = dayIndex;
            day.setState(1);
            month.refresh();

            value.checkInDate = day.date;//对入住日期赋值
        } else {
            // The second pick completes the selection. The range is painted, the updated value is
            // put back on the launching intent and returned with RESULT_OK, and the activity
            // closes.
            checkInSelecting = true;
            day.setState(3);
            selectedIndexes[2] = monthIndex;
            selectedIndexes[3] = dayIndex;

            markRangeSelected();

            value.checkOutDate = day.date;//对离店日期进行赋值
            setResult(RESULT_OK, getIntent().putExtra(DtHotelCalendarValue.TAG, value));
            finish();
        }
    }

    /**
     * Sets state 0 on every cell of the months spanned by the current selection; when the
     * check-out month index is below the check-in one, only those two months are cleared.
     */
    private void resetCellStates() {
        if (selectedIndexes[0] <= selectedIndexes[2]) {
            for (int i = selectedIndexes[0]; i <= selectedIndexes[2]; i++) {
                final CalendarListMonth month = adapter.months
                        .get(i);
                for (int j = 0; j < month.cells.size(); j++) {
                    month.cells.get(j).setState(0);
                }
                month.refresh();
            }
        } else {
            final CalendarListMonth month = adapter.months
                    .get(selectedIndexes[0]);
            for (int j = 0; j < month.cells.size(); j++) {
                month.cells.get(j).setState(0);
            }
            month.refresh();

            final CalendarListMonth month2 = adapter.months
                    .get(selectedIndexes[2]);
            for (int j = 0; j < month2.cells.size(); j++) {
                month2.cells.get(j).setState(0);
            }
            month2.refresh();
        }
    }

    /**
     * Moves the floating indicator to the reported day. While choosing check-out, the label shows
     * the first-date text for days on or before the check-in and the second-date text otherwise.
     */
    @Override
    public final void onDayShown(CalendarListMonth month, CalendarDay day) {
        if (!checkInSelecting) {
            final int monthIndex = adapter.months.indexOf(month);
            final int dayIndex = day.date.get(Calendar.DAY_OF_MONTH) - 1;

            final boolean isCheckIn = (monthIndex < selectedIndexes[0])
                    || ((monthIndex == selectedIndexes[0]) && (dayIndex <= selectedIndexes[1]));
            if (isCheckIn) {
                checkInfoText.setText(getString(inTextResIds[mode]));
            } else {
                checkInfoText.setText(getString(outTextResIds[mode]));
            }
        }

        final int[] divOutputs = new int[2];
        month.getLocationOnScreen(divOutputs);
        final int[] indOutputs = new int[2];
        indicatorLayout.getLocationOnScreen(indOutputs);

        dateText.setText(day.getDateText());
        // Negative scroll offsets draw the indicator's child at the cell's left edge, with its top
        // at the cell's top minus the child's height, measured from the month's screen position
        // relative to the indicator. Example: a month 200 px below the indicator, a cell top of 80
        // and a child height of 60 place the bubble at 220, just above the cell.
        indicatorLayout.scrollTo(
                -Math.round(day.bounds.left),
                -Math.round(divOutputs[1] - indOutputs[1] + day.bounds.top
                        - indicatorLayout.getChildAt(0).getHeight()));
    }

    @Override
    public final void onCalendarReset() {
        // Hides the indicator again by scrolling it out of view.
        indicatorLayout.scrollTo(3000, 3000);
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED without the value, so the caller gets no new dates.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    /**
     * Ignores results of other tasks. Each built cell is matched to the price map by its
     * yyyy-MM-dd key, and days without an entry stay unchanged. A price is shown only when above
     * zero, and each month is redrawn after its cells are updated.
     */
    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (priceDelegate != null && priceDelegate.equalsTask(task)) {
            HashMap<String, DtFlightCalendar> map = priceDelegate.get();
            if (map != null) {
                //更新日历
                final int monthCount = adapter.months.size();
                for (int i = 0; i < monthCount; i++) {
                    final CalendarListMonth month = adapter.months.get(i);
                    if (month == null) {
                        continue;
                    }

                    final int cellCount = month.cells.size();
                    for (int j = 0; j < cellCount; j++) {
                        final CalendarDay day = month.cells.get(j);
                        if (day == null) {
                            continue;
                        }

                        DtFlightCalendar c = map.get(DateFormatUtility.format(day.date.getTime(), "yyyy-MM-dd"));
                        if (c != null) {
                            if (c.price > 0) {
                                day.priceText = getString(R.string.atom_gl_RMB_D, c.price);
                            }
                            if (!StringUtil.isEmpty(c.name)) {
                                day.nameText = c.name;
                            }
                            if (c.lowest) {
                                day.addFlag(8);//最低价
                            }
                            if (c.holiday) {
                                day.addFlag(16);//节假日
                            }
                        }
                    }

                    month.refresh();
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {

    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {

    }
}
