/*
 * Shows a scrolling, month-by-month calendar for picking a train departure date and returns the
 * chosen date to the caller. launch packs the start date, the departure date (tomorrow by default)
 * and a 90-day range into a DtTrainCalendarValue, then starts the fragment for a result.
 * onActivityCreated reads the value back, sets up the list, and has buildCalendar fill the
 * adapter's months with day cells, recording the departure day's position in selectedIndexes.
 * Focusing a cell moves the floating date indicator over it. Confirming a cell returns RESULT_OK
 * with the updated value, and back returns RESULT_CANCELED.
 */
package com.vallalia.travelplan.dest.control.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.core.basectx.activity.QFragmentActivity;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.bean.DtTrainCalendarValue;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.util.DisplayUtils;
import com.vallalia.travelplan.dest.view.AmazingListView;
import com.vallalia.travelplan.dest.view.TitleBarCenterItem;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.dest.view.adapter.CalendarListAdapter;
import com.vallalia.travelplan.dest.view.calendar.CalendarDay;
import com.vallalia.travelplan.dest.view.calendar.CalendarCellListener;
import com.vallalia.travelplan.dest.view.calendar.CalendarListMonth;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.utils.inject.InjectView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 日历选择
 *
 */
public class DtTrainCalendarQFragment extends BaseQFragment implements CalendarCellListener {

    @InjectView(id = R.id.llTip)
    private LinearLayout tipLayout;
    @InjectView(id = R.id.tvTip)
    private TextView tipText;
    @InjectView(id = R.id.alv)
    private AmazingListView listView;
    @InjectView(id = R.id.flIndicator)
    private FrameLayout indicatorLayout;
    @InjectView(id = R.id.tv_date)
    private TextView dateText;
    @InjectView(id = R.id.tv_check_info)
    private TextView checkInfoText;

    /**
     * 参数
     */
    private DtTrainCalendarValue requestValue;

    /**
     * Created empty in onActivityCreated, so each lookup in buildCalendar yields null for every
     * day.
     */
    private HashMap<String, String> dateMap;

    /**
     * 适配器
     */
    private final CalendarListAdapter adapter = new CalendarListAdapter();

    /**
     * 索引(初始月份, 初始日, 选中月份, 选中日)
     */
    private final int[] selectedIndexes = new int[4];

    /**
     * 启动日历
     *
     * @param startDate 开始日期
     * @param goDate    出发日期，为空时取明天
     */
    public static void launch(QFragmentActivity activity, Calendar startDate, Calendar goDate) {

        // The Intent is used only to build the extras bundle passed to startFragmentForResult.
        Intent intent = new Intent(activity, DtTrainCalendarQFragment.class);
        // 参数

        DtTrainCalendarValue cav = new DtTrainCalendarValue();
        if (goDate == null) {

            // Cloned so that adding a day leaves the calendar returned by DateUtils.today()
            // unchanged.
            goDate = (Calendar) DateUtils.today().clone();
            goDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        cav.goDate = goDate;
        cav.startDate = startDate;
        // 365 - 275 = 90, the number of days after the start date that the calendar covers.
        cav.dateRange = 365 - 275;
        cav.isBeforeDawn = false;

        intent.putExtra(DtTrainCalendarValue.TAG, cav);

        // The caller receives the result under request code 101.
        activity.startFragmentForResult(DtTrainCalendarQFragment.class, intent.getExtras(), 101);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.dest_hotel_calendar_activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tipText.setText(TravelApplication.getContext().getString(R.string.atom_gl_hy_train_date_picker_alert));
        checkInfoText.setText(TravelApplication.getContext().getString(R.string.atom_gl_hy_train_date_picker_start));
        // 标题
        final String title = TravelApplication.getContext().getString(R.string.atom_gl_hy_train_date_picker_title);
        TitleBarCenterItem center = new TitleBarCenterItem(getActivity());
        center.setTextColor(TravelApplication.getRes().getColor(R.color.dest_gray_333));
        center.setBackgroundResource(R.color.bg_titlebar);
        center.setTitleMinTextSize(14);
        center.setTitleMaxTextSize(18);
        center.setInnerGravity(Gravity.CENTER);
        center.setContent(title);
        center.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getActivity(), 50)));
        center.refresh();
        pSetTitleBar(center, null, false, null, new TitleBarItem[0]);


        // 参数
        if (getArguments() != null && getArguments().containsKey(DtTrainCalendarValue.TAG)) {
            requestValue = (DtTrainCalendarValue) getArguments().getSerializable(DtTrainCalendarValue.TAG);
        }

        // Without a request value, the screen closes immediately and no calendar is built.
        if (requestValue == null) {

            getActivity().finish();
        } else {

            // 初始化视图
            int[] pos = new int[2];
            tipLayout.getLocationOnScreen(pos);
            View footer = new View(getActivity());
            footer.setBackgroundColor(TravelApplication.getRes().getColor(R.color.bg_gray));
            footer.setLayoutParams(new AmazingListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px
                    (getActivity(), 100)));
            listView.addFooterView(footer);
            listView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.dest_hotel_calendar_item_header2, listView, false));
            listView.setAdapter(adapter);

            // The indicator's child is made one calendar cell wide, so it can sit exactly over a
            // focused cell.
            ViewGroup.LayoutParams layoutParams = indicatorLayout.getChildAt(0).getLayoutParams();
            layoutParams.width = (int) CalendarDay.cellWidth;
            indicatorLayout.getChildAt(0).setLayoutParams(layoutParams);
            // Parks the indicator at the fixed offset also used by resetScroll and
            // onDateConfirmed.
            indicatorLayout.scrollTo(3000, 3000);

            // 日程
            dateMap = new HashMap<String, String>();


            // 初始化日历
            buildCalendar();

            // 选中当前月份
            listView.setSelection(selectedIndexes[0]);

        }
    }

    /**
     * 初始化日历
     */
    private void buildCalendar() {

        CalendarDay cell;
        // Works on a copy so that moving to the 1st of the month and stepping forward leave
        // requestValue.startDate unchanged.
        Calendar ld = (Calendar) requestValue.startDate.clone();
        // Iteration starts on the 1st, so the count adds the start day to the range. For example,
        // start on the 15th with range 90 gives size 105, and the last cell is the 1st plus 104
        // days, which is the start date plus 90.
        int size = ld.get(Calendar.DAY_OF_MONTH) + requestValue.dateRange;
        ld.set(Calendar.DAY_OF_MONTH, 1);
        int row = 0;
        RectF rect;
        ArrayList<CalendarDay> cells = null;
        Calendar curDate = DateUtils.today();
        for (int i = 0; i < size; i++) {

            int dayOfWeek = ld.get(Calendar.DAY_OF_WEEK);
            // The first pass is always on the 1st, so cells is non-null before any cell is added.
            if (ld.get(Calendar.DAY_OF_MONTH) == 1) {

                cells = new ArrayList<CalendarDay>();
                adapter.months.add(new CalendarListMonth(getActivity(), DateUtils.format(ld, "yyyy年MM月"), cells, this));

                row = 0;
            } else if (dayOfWeek == Calendar.SUNDAY) {

                // Rows reset at each month and advance on Sundays, so weeks run Sunday to
                // Saturday; a month starting on a Sunday stays on row 0.
                row++;
            }
            rect = CalendarDay.getCellRect(dayOfWeek, row * CalendarDay.cellHeight);

            // Each cell keeps its own copy of the date, because ld keeps advancing.
            cell = new CalendarDay(rect, (Calendar) ld.clone(), dateMap.get(DateUtils.format(ld, "yyyy-MM-dd")));


            // 今天
            if (DateUtils.compareDay(ld, curDate) == 0) {

                cell.addFlag(64);
            }
            // 早于开始日期
            if (DateUtils.compareDay(ld, requestValue.startDate) == -1) {

                cell.addFlag(2);
            }
            // 周末
            else if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {

                cell.addFlag(1);
            }
            // 出发日
            if (DateUtils.compareDay(ld, requestValue.goDate) == 0) {

                cell.setSelectFlag(1);

                // Stores the departure day's month index and its position within that month. If
                // the departure date falls outside the range, both stay 0 and the list opens on
                // the first month.
                selectedIndexes[0] = adapter.months.size() - 1;
                selectedIndexes[1] = cells.size();
            }

            // Every cell gets this select flag, including the departure day.
            cell.addSelectFlag(4);
            cells.add(cell);

            ld.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * 日历选中监听器
     */
    @Override
    public final void onDateConfirmed(CalendarListMonth month, CalendarDay cell) {
        indicatorLayout.scrollTo(3000, 3000);
        // 选中样式
        int m = adapter.months.indexOf(month);
        // The day index is zero-based (day of month minus one), unlike the position stored in
        // selectedIndexes[1].
        int d = cell.date.get(Calendar.DAY_OF_MONTH) - 1;
        cell.setSelectFlag(3);

        selectedIndexes[2] = m;
        selectedIndexes[3] = d;

        // 选中的日期
        requestValue.goDate = cell.date;

        // 返回选择数据
        Intent intent = new Intent();
        // The request value now carries the picked date as goDate, together with its original
        // start date and range.
        intent.putExtra(DtTrainCalendarValue.TAG, requestValue);
        getActivity().setResult(Activity.RESULT_OK, intent);

        getActivity().finish();

    }


    /**
     * 日历悬停监听器
     */
    @Override
    public final void onDateFocused(CalendarListMonth month, CalendarDay cell) {
        int m = adapter.months.indexOf(month);
        int d = cell.date.get(Calendar.DAY_OF_MONTH);

        checkInfoText.setText(TravelApplication.getContext().getString(R.string.atom_gl_hy_train_date_picker_start));

        // 移动指示器到当前月上面
        int pos1[] = new int[2];
        month.getLocationOnScreen(pos1);
        int pos2[] = new int[2];
        // Negative scroll values move the indicator's child right and down. It is placed at the
        // cell's left edge, and vertically at the month's offset below the indicator plus the
        // cell's top, minus the child's height, so it sits just above the cell.
        indicatorLayout.getLocationOnScreen(pos2);
        // 设置日期文本数据
        dateText.setText(cell.getDateText());
        // 移动
        indicatorLayout.scrollTo(-Math.round(cell.rect.left), -Math.round(pos1[1] - pos2[1] + cell.rect.top -
                indicatorLayout.getChildAt(0).getHeight()));

    }

    /**
     * 重置月份指示器位置
     *
     */
    @Override
    public final void resetScroll() {
        indicatorLayout.scrollTo(3000, 3000);
    }

    @Override
    public boolean onBackPressed() {
        // The cancel result is set before finishing, so the caller does not receive a date.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
        return super.onBackPressed();

    }

}
