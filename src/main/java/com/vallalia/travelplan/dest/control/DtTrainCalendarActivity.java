/*
 * A month-by-month picker for a single date, returned to the caller as the activity result. start
 * builds a DtTrainCalendarValue with a 90-day range and a goDate that defaults to tomorrow, then
 * launches with request code 101. onCreate reads that value back, builds the month lists in
 * buildCalendars and jumps to the month that holds goDate. Focusing a day moves a floating
 * indicator over its cell. Confirming a day stores it as goDate, returns the value with RESULT_OK
 * and finishes, while back returns RESULT_CANCELED.
 */
package com.vallalia.travelplan.dest.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.util.DisplayUtils;
import com.vallalia.travelplan.dest.control.bean.DtTrainCalendarValue;
import com.vallalia.travelplan.dest.view.AmazingListView;
import com.vallalia.travelplan.dest.view.TitleBarCenterItem;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.dest.view.adapter.CalendarListAdapter;
import com.vallalia.travelplan.dest.view.calendar.CalendarCellListener;
import com.vallalia.travelplan.dest.view.calendar.CalendarDay;
import com.vallalia.travelplan.dest.view.calendar.CalendarListMonth;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DtTrainCalendarActivity extends DtBaseActivity implements CalendarCellListener {
    /**
     * Both overloads build the same value. A null goDate becomes a clone of today plus one day;
     * cloning leaves the Calendar returned by DateUtils.today() unchanged. startDate is stored as
     * given and must not be null, because buildCalendars clones it.
     */
    public static void start(Fragment fragment, Calendar startDate, Calendar goDate) {
        Intent intent = new Intent(fragment.getContext(), DtTrainCalendarActivity.class);
        DtTrainCalendarValue calendarValue = new DtTrainCalendarValue();
        if (goDate == null) {
            goDate = (Calendar) DateUtils.today().clone();
            goDate.add(Calendar.DATE, 1);
        }
        calendarValue.goDate = goDate;
        calendarValue.startDate = startDate;
        calendarValue.dateRange = 90;
        calendarValue.isBeforeDawn = false;
        intent.putExtra(DtTrainCalendarValue.TAG, calendarValue);
        fragment.startActivityForResult(intent, 101);
    }

    public static void start(Activity activity, Calendar startDate, Calendar goDate) {
        Intent intent = new Intent(activity, DtTrainCalendarActivity.class);
        DtTrainCalendarValue calendarValue = new DtTrainCalendarValue();
        if (goDate == null) {
            goDate = (Calendar) DateUtils.today().clone();
            goDate.add(Calendar.DATE, 1);
        }

        calendarValue.goDate = goDate;
        calendarValue.startDate = startDate;
        calendarValue.dateRange = 90;
        calendarValue.isBeforeDawn = false;
        intent.putExtra(DtTrainCalendarValue.TAG, calendarValue);
        activity.startActivityForResult(intent, 101);
    }

    @ViewInject(id = R.id.llTip)
    private LinearLayout tipLayout;
    @ViewInject(id = R.id.tvTip)
    private TextView tipText;
    @ViewInject(id = R.id.alv)
    private AmazingListView listView;
    @ViewInject(id = R.id.flIndicator)
    private FrameLayout indicatorLayout;
    @ViewInject(id = R.id.tv_date)
    private TextView dateText;
    @ViewInject(id = R.id.tv_check_info)
    private TextView checkInfoText;

    private DtTrainCalendarValue calendarValue;
    private final CalendarListAdapter calendarAdapter = new CalendarListAdapter();
    /**
     * Indexes 0 and 1 hold the month and day position of the initial goDate, set in
     * buildCalendars. Indexes 2 and 3 hold the position of the confirmed day.
     */
    private final int[] selection = new int[4];
    /**
     * Looked up for each day by a yyyy-MM-dd key. It is created empty just before buildCalendars
     * runs, so each day receives a null tip.
     */
    private HashMap<String, String> dateTipMap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dest_hotel_calendar_activity);

        tipText.setText(TravelApplication.getAppContext().getString(R.string.atom_gl_hy_train_date_picker_alert));
        checkInfoText.setText(TravelApplication.getAppContext().getString(R.string.atom_gl_hy_train_date_picker_start));
        String checkIn = TravelApplication.getAppContext().getString(R.string.atom_gl_hy_train_date_picker_title);

        TitleBarCenterItem item = new TitleBarCenterItem(this);
        item.setTextColor(TravelApplication.getAppResources().getColor(R.color.dest_gray_333));
        item.setBackgroundResource(R.color.bg_titlebar);
        item.setTitleMinTextSize(14);
        item.setTitleMaxTextSize(18);
        item.setInnerGravity(Gravity.CENTER);
        item.setContent(checkIn);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(this, 50));
        item.setLayoutParams(params);
        item.update();
        pSetTitleBar(item, null, false, null, new TitleBarItem[0]);

        // The value comes only from the launching intent; without it the screen closes.
        if (getIntent() != null && getIntent().hasExtra(DtTrainCalendarValue.TAG)) {
            calendarValue = (DtTrainCalendarValue) getIntent().getSerializableExtra(DtTrainCalendarValue.TAG);
        }
        if (calendarValue == null) {
            finish();
            return;
        }

        int[] location = new int[2];
        tipLayout.getLocationOnScreen(location);
        View footer = new View(this);
        footer.setBackgroundColor(TravelApplication.getAppResources().getColor(R.color.bg_gray));
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(this, 100)));

        listView.addFooterView(footer);
        listView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.dest_hotel_calendar_item_header2, listView, false));
        listView.setAdapter(calendarAdapter);

        // The indicator's child is set to one calendar cell wide so it can sit over a focused day.
        ViewGroup.LayoutParams params1 = indicatorLayout.getChildAt(0).getLayoutParams();
        params1.width = (int) CalendarDay.cellWidth;
        indicatorLayout.getChildAt(0).setLayoutParams(params1);
        // Shifts the indicator's content 3000 px up and left. onDateConfirmed and resetScroll use
        // the same offset, until a day is focused.
        indicatorLayout.scrollTo(3000, 3000);

        dateTipMap = new HashMap<>();
        buildCalendars();

        // Scrolls to the month that holds the initial goDate, recorded in selection[0].
        listView.setSelection(selection[0]);
    }

    /**
     * Walks day by day from the 1st of the start month. The loop count is dateRange plus the start
     * day-of-month, so the walk ends dateRange days after the start date. For example, with a
     * start on the 15th and a range of 90, the loop runs 105 times, from the 1st up to the start
     * date plus 90 days. Each 1st opens a new CalendarListMonth with its own day list and resets
     * the row counter. Each later Sunday moves to the next row, so a cell's rectangle comes from
     * its weekday column and from its row times cellHeight.
     */
    private void buildCalendars() {
        ArrayList<CalendarDay> days = null;
        Calendar startDate = (Calendar) calendarValue.startDate.clone();
        int endDate = calendarValue.dateRange + startDate.get(Calendar.DATE);
        startDate.set(Calendar.DATE, 1);
        Calendar tempDate;
        int weekCount = 0;
        Calendar today = DateUtils.today();
        for (int i = 0; i < endDate; i++) {
            // tempDate is the same object as startDate, and startDate itself is advanced at the
            // end of each pass, which is why each CalendarDay receives a clone.
            tempDate = startDate;
            int weekOfDay = tempDate.get(Calendar.DAY_OF_WEEK);
            if (tempDate.get(Calendar.DATE) == 1) {
                days = new ArrayList<>();
                // The first pass always lands here because startDate was set to the 1st, so days
                // is never null when a day is added.
                calendarAdapter.months.add(new CalendarListMonth(this, DateUtils.format(startDate, "yyyy年MM月"), days, this));
                weekCount = 0;
            } else if (weekOfDay == 1) {
                weekCount++;
            }
            RectF rect = CalendarDay.getCellRect(weekOfDay, weekCount * CalendarDay.cellHeight);
            CalendarDay day = new CalendarDay(rect, (Calendar) startDate.clone(), dateTipMap.get(DateUtils.format(startDate, "yyyy-MM-dd")));

            if (DateUtils.compareDay(startDate, today) == 0) {
                day.addFlag(64);
            }

            // Days that compare as -1 against the start date get flag 2 and no weekend flag. The
            // others get flag 1 on Sunday (1) or Saturday (7).
            if (DateUtils.compareDay(startDate, calendarValue.startDate) == -1) {
                day.addFlag(2);
            } else {
                if (weekOfDay == 1 || weekOfDay == 7) {
                    day.addFlag(1);
                }
            }

            // The day equal to goDate is preselected, and its month index and position are saved;
            // days.size() before the add is this day's index in its month.
            if (DateUtils.compareDay(startDate, calendarValue.goDate) == 0) { //初始时
                day.setSelectFlag(1);
                selection[0] = calendarAdapter.months.size() - 1;
                selection[1] = days.size();
            }

            // Select flag 4 is added to every generated day.
            day.addSelectFlag(4);
            days.add(day);
            startDate.add(Calendar.DATE, 1);
        }
    }

    @Override
    public final void onDateConfirmed(CalendarListMonth month, CalendarDay day) {
        indicatorLayout.scrollTo(3000, 3000);
        int monthIndex = calendarAdapter.months.indexOf(month);
        // Each month list starts at the 1st, so the day-of-month minus one is the day's index
        // within its month.
        int dayIndex = day.date.get(Calendar.DATE) - 1;
        day.setSelectFlag(3);
        selection[2] = monthIndex;
        selection[3] = dayIndex;

        // The value read from the intent is returned with only goDate changed.
        calendarValue.goDate = day.date;
        Intent intent = new Intent();
        intent.putExtra(DtTrainCalendarValue.TAG, calendarValue);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onDateFocused(CalendarListMonth month, CalendarDay day) {
        calendarAdapter.months.indexOf(month);
        day.date.get(Calendar.DATE);
        checkInfoText.setText(TravelApplication.getAppContext().getString(R.string.atom_gl_hy_train_date_picker_start));

        // Positions the indicator so its child lines up with the cell's left edge and ends at the
        // cell's top, measured from the month view's screen position. For example, with the month
        // at screen y 400, the indicator at y 100, a cell top of 60 and a child 40 high, the
        // vertical scroll is -(300 + 60 - 40) = -320, so the child is drawn 320 px down.
        int[] monthLocation = new int[2];
        month.getLocationOnScreen(monthLocation);
        int[] indicatorLocation = new int[2];
        indicatorLayout.getLocationOnScreen(indicatorLocation);

        String dateStr = day.getDateText();
        dateText.setText(dateStr);
        indicatorLayout.scrollTo(-Math.round(day.rect.left),
                -Math.round((monthLocation[1] - indicatorLocation[1]) + day.rect.top - indicatorLayout.getChildAt(0).getHeight()));
    }

    @Override
    public final void resetScroll() {
        // Moves the indicator back to the offset used at start and after a confirm.
        indicatorLayout.scrollTo(3000, 3000);
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED with no result intent.
        setResult(RESULT_CANCELED);
        finish();
    }
}
