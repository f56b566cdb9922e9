/*
 * Edits the title and start date of a note's overview record. onCreate loads the record by the
 * inherited dbId and leaves if there is none. Otherwise it fills the title field and the date
 * label, and keeps the start time in milliseconds as the label's tag. Tapping the date shows a
 * wheel calendar in a container; OK, cancel or a tap on the container hides it, and OK also copies
 * the picked date into the label and its tag. Done checks the title, and save writes the title,
 * the tagged time and the local update time back before returning result 11198.
 */
package com.vallalia.travelplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.overview.OverviewDao;
import com.vallalia.travelplan.common.util.DateUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.view.CalendarWheelView;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class NtBasicActivity extends CmBaseActivity {

    @ViewInject(value=R.id.basicTitle)
    protected EditText basicTitle; //标题

    @ViewInject(value=R.id.basicDate)
    protected TextView basicDate; //行程日期

    @ViewInject(value=R.id.basicCalendarContainer)
    protected ViewGroup basicCalendarContainer; //日期的父容器

    @ViewInject(value=R.id.basicCalendar)
    protected CalendarWheelView basicCalendar; //日历滚轮

    /**
     * Opens this screen from the note main screen with request code 1119; the caller gets 11198
     * back only after a save.
     */
    public static void from(NoteMainActivity context, int id, int book){

        Intent intent = new Intent(context, NtBasicActivity.class);
        intent.putExtra("EXTRA_ID", id);
        intent.putExtra("EXTRA_BOOK_ID", book);
        context.startActivityForResult(intent, 1119);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_nt_basic);

        //数据拉取
        OverviewDao overviewDao = new OverviewDao(getApplicationContext());
        // The record must exist before any view is filled; on null the screen leaves without
        // wiring the title bar or the calendar.
        BkOverview bkOverview = overviewDao.findById(dbId);
        if(bkOverview == null){

            onBackPressed();
        }
        else{

            TitleBarItem item = new TitleBarItem(this);
            item.setOnClickListener(this);
            item.setTextTypeItem(R.string.atom_gl_Done);
            item.setId(R.id.atom_gl_Done);
            pSetTitleBar(getString(R.string.atom_gl_noteBasic), false, new TitleBarItem[]{item});

            //标题
            basicTitle.setText(bkOverview.title);
            // Puts the cursor after the preloaded title so typing appends to it.
            basicTitle.setSelection(basicTitle.length());

            //行程日期
            String dateStr = DateUtil.formatTime(bkOverview.sTime, "yyyy.MM.dd");
            basicDate.setText(dateStr);
            // The tag holds the start time as a Long in milliseconds; save casts it back to Long,
            // so the OK branch must keep storing a long here.
            basicDate.setTag(bkOverview.sTime);
            basicDate.setOnClickListener(this);

            //日历初始化
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(bkOverview.sTime));
            basicCalendar.setSelectedYear(calendar.get(Calendar.YEAR));
            // Calendar.MONTH counts from zero, so March (2) is passed as 3 to a wheel that numbers
            // months from 1.
            basicCalendar.setSelectedMonth(calendar.get(Calendar.MONTH) + 1);
            basicCalendar.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
            // The activity is the listener for OK, cancel and container taps; onClick tells them
            // apart by view id.
            basicCalendar.setOnOKClickListener(this);
            basicCalendar.setOnCancelClickListener(this);
            basicCalendarContainer.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            //"完成"按钮
            case R.id.atom_gl_Done:{

                // A non-empty title is saved at once; an empty one shows a toast and keeps the
                // screen open.
                String newTitle = basicTitle.getText().toString();
                //标题为空则提示
                if(!StringUtil.isEmpty(newTitle)){

                    save(newTitle);
                }
                else{

                    if(StringUtil.isEmpty(basicTitle.getText().toString())){

                        ToastUtil.show(this, getString(R.string.note_travel_need_title));
                        return;
                    }

                    save(basicTitle.getText().toString());
                }
                break;
            }

            //日历"确认"
            case R.id.plan_wheel_date_ok:{

                try {
                    //更新选择的日期
                    Date date = basicCalendar.getSelectedDate();
                    basicDate.setText(DateUtil.formatDate(date, "yyyy.MM.dd"));
                    basicDate.setTag(date.getTime());
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }

                //隐藏日历控件
                basicCalendarContainer.setVisibility(View.GONE);
                break;
            }

            //日历"取消"
            case R.id.plan_wheel_date_cancel:

                //隐藏日历控件
                basicCalendarContainer.setVisibility(View.GONE);
                break;

            //点击日历外区域
            case R.id.basicCalendarContainer:

                //隐藏日历控件
                basicCalendarContainer.setVisibility(View.GONE);
                break;

            //时间点击
            case R.id.basicDate:{

                //显示日历控件
                basicCalendarContainer.setVisibility(View.VISIBLE);

                //隐藏软键盘
                hideSoftInput(getCurrentFocus());
                break;
            }

            //其他id不处理
            default: return;
        }
    }

    //保存
    protected void save(String title){

        // Reloads the record rather than reusing the one from onCreate; only title, sTime and
        // localUTime are changed before the update.
        OverviewDao overviewDao = new OverviewDao(getApplicationContext());
        BkOverview bkOverview = overviewDao.findById(dbId);
        bkOverview.title = title;
        bkOverview.sTime = (Long) basicDate.getTag();
        bkOverview.localUTime = System.currentTimeMillis();
        overviewDao.update(bkOverview);

        // Result code 11198 tells the caller that the record changed.
        setResult(11198);
        onBackPressed();
    }
}
