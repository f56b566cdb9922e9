/*
 * A three-column wheel picker with OK and Cancel buttons, used either for a date or for a reminder
 * time. init inflates the layout, finds the three wheels, sizes their text by screen width and
 * loads the date data. setDateData or setReminderData swaps all three columns' labels and
 * adapters. The setSelected methods then pick a wheel position by exact label text. The two button
 * listeners are supplied from outside.
 */
package com.vallalia.travelplan.myplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.scenicarea.view.ArrayWheelAdapter;
import com.vallalia.travelplan.scenicarea.view.WheelView;

public class DateWheelView extends LinearLayout {

    private WheelView mDateView;
    private WheelView mHourView;
    private WheelView mTimeView;
    private Button mOKButton;
    private Button mCancel;

    private ArrayWheelAdapter<String> mDateAdapter;
    private ArrayWheelAdapter<String> mHourAdapter;
    private ArrayWheelAdapter<String> mTimeAdapter;

    /**
     * items1 belongs to each instance, but items2 and items3 are static. Whichever DateWheelView
     * last called a data setter decides what those two fields hold for every instance.
     */
    private String[] items1;
    private static String[] items2;
    private static String[] items3;

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DateWheelView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.calendar_date_wheel, this);

        mDateView = (WheelView) findViewById(R.id.wheel_hotcity);
        mHourView = (WheelView) findViewById(R.id.wheel_month);
        mTimeView = (WheelView) findViewById(R.id.wheel_days);

        // 按屏幕宽度设置滚轮字号
        final int granularity = DeviceInfo.getScreenWidth();
        // Widths from 480 to 599 match none of the ranged branches and fall to the final else. For
        // example, a width of 540 gets size 28, and 720 gets 40.
        if (granularity < 480) {
            mDateView.setTextSize(20);
            mHourView.setTextSize(20);
            mTimeView.setTextSize(20);
        } else if (granularity >= 600 && granularity < 720) {
            mDateView.setTextSize(35);
            mHourView.setTextSize(35);
            mTimeView.setTextSize(35);
        } else if (granularity >= 720 && granularity < 1080) {
            mDateView.setTextSize(40);
            mHourView.setTextSize(40);
            mTimeView.setTextSize(40);
        } else if (granularity >= 1080 && granularity < 1440) {
            mDateView.setTextSize(60);
            mHourView.setTextSize(60);
            mTimeView.setTextSize(60);
        } else if (granularity >= 1440) {
            mDateView.setTextSize(85);
            mHourView.setTextSize(85);
            mTimeView.setTextSize(85);
        } else{
            mDateView.setTextSize(28);
            mHourView.setTextSize(28);
            mTimeView.setTextSize(28);
        }


        mOKButton = (Button) findViewById(R.id.plan_wheel_date_ok);
        mCancel = (Button) findViewById(R.id.plan_wheel_date_cancel);

        // Date labels are the starting data; setReminderData can replace them later.
        setDateData();

    }

    /**
     * Loads twelve year labels, twelve months and 31 days. The day column always lists 31 days,
     * whatever month is chosen.
     */
    public void setDateData(){

        items1 = new String[]{"2013年", "2014年", "2015年", "2016年", "2017年", "2018年", "2019年", "2020年", "2021年", "2022年", "2023年", "2024年"};
        items2 = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月","12月"};
        items3 = new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日", "11日","12日","13日", "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日","24日","25日", "26日", "27日", "28日", "29日", "30日", "31日"};

        mDateAdapter = new ArrayWheelAdapter<String>(items1, (byte) 0);
        mHourAdapter = new ArrayWheelAdapter<String>(items2, (byte) 0);
        mTimeAdapter = new ArrayWheelAdapter<String>(items3, (byte) 0);

        mDateView.setAdapter(mDateAdapter);
        mHourView.setAdapter(mHourAdapter);
        mTimeView.setAdapter(mTimeAdapter);
    }

    /**
     * Loads three lead-time choices (two days before, one day before, same day), 24 hours, and
     * minutes in 5-minute steps (12 entries).
     */
    public void setReminderData(){

        items1 = new String[]{"提前两天", "提前一天", "当天"};
        items2 = new String[]{"00时", "01时", "02时", "03时", "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时","12时","13时", "14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时"};
        items3 = new String[]{"00分", "05分", "10分", "15分", "20分", "25分", "30分", "35分", "40分", "45分", "50分","55分"};


        mDateAdapter = new ArrayWheelAdapter<String>(items1, (byte) 0);
        mHourAdapter = new ArrayWheelAdapter<String>(items2, (byte) 0);
        mTimeAdapter = new ArrayWheelAdapter<String>(items3, (byte) 0);

        mDateView.setAdapter(mDateAdapter);
        mHourView.setAdapter(mHourAdapter);
        mTimeView.setAdapter(mTimeAdapter);
    }

    /**
     * Scans the first column for an exact label match and moves the wheel to the first hit. A
     * label not in the column, or null, leaves the position as it was. The label must carry its
     * suffix, e.g. "2015年", and must belong to the data set now loaded.
     */
    public void setSelectedFirstColumn(String p) {
        for (int i = 0; i < mDateAdapter.getItemsCount(); ++i) {
            if (mDateAdapter.getItem(i).equals(p)) {
                mDateView.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Same lookup on the second column, e.g. "5月" in date mode or "08时" in reminder mode.
     */
    public void setSelectedSecondColumn(String p) {
        for (int i = 0; i < mHourAdapter.getItemsCount(); ++i) {
            if (mHourAdapter.getItem(i).equals(p)) {
                mHourView.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Same lookup on the third column, e.g. "15日" or "30分" depending on which data set is loaded.
     */
    public void setSelectedThirdColumn(String p) {
        for (int i = 0; i < mTimeAdapter.getItemsCount(); ++i) {
            if (mTimeAdapter.getItem(i).equals(p)) {
                mTimeView.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Each call replaces the button's current listener.
     */
    public void setOnOKClickListener(View.OnClickListener l) {
        mOKButton.setOnClickListener(l);
    }

    public void setOnCancelClickListener(View.OnClickListener l) {
        mCancel.setOnClickListener(l);
    }
}
