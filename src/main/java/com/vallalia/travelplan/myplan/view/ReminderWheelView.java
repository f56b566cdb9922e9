/*
 * A LinearLayout inflated from calendar_reminder_wheel that holds one WheelView and OK and Cancel
 * buttons. It sizes the wheel's text from the screen width and starts with the reminder-offset
 * list; setDateData swaps in a year list. Callers attach click listeners to the buttons and can
 * preselect an item by its text with setSelectedFirstColumn, which searches whichever list is
 * currently on the wheel.
 */
package com.vallalia.travelplan.myplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ScreenUtil;
import com.vallalia.travelplan.scenicarea.view.WheelView;
import com.vallalia.travelplan.scenicarea.view.WheelStringAdapter;

public class ReminderWheelView extends LinearLayout {

	private WheelView wheelView;
	private Button okButton;
	private Button cancelButton;
	private WheelStringAdapter wheelAdapter;
	private WheelStringAdapter monthAdapter;
	private WheelStringAdapter dayAdapter;
	private String[] itemData;
	/**
	 * Static, so all instances share these arrays, and each setDateData call replaces them.
	 */
	private static String[] monthData;
	private static String[] dayData;

	public ReminderWheelView(Context context) {
		super(context);
		initView(context);
	}

	public ReminderWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.calendar_reminder_wheel, this);
		wheelView = (WheelView) findViewById(R.id.wheel_hotcity);
		int width = ScreenUtil.getScreenWidth();

		// Text size by width band: below 480 gives 20, 600 to 719 gives 35, 720 to 1079 gives 40,
		// and 1080 or more gives 60. Widths from 480 to 599 fall through to the else and get 28.
		if (width < 480) {
			wheelView.setTextSize(20);
		} else if (width >= 600 && width < 720) {
			wheelView.setTextSize(35);
		} else if (width >= 720 && width < 1080) {
			wheelView.setTextSize(40);
		} else if (width >= 1080) {
			wheelView.setTextSize(60);
		} else {
			wheelView.setTextSize(28);
		}

		okButton = (Button) findViewById(R.id.plan_wheel_ok);
		cancelButton = (Button) findViewById(R.id.plan_wheel_cancel);
		// The reminder offsets are the default list, so the view works without any further setup
		// call.
		setReminderData();
	}

	public void setDateData() {
		itemData = new String[] { "2013年", "2014年", "2015年", "2016年", "2017年", "2018年", "2019年", "2020年",
				"2021年", "2022年", "2023年", "2024年" };
		monthData = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月",
				"11月", "12月" };
		dayData = new String[] { "1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日", "11日", "12日",
				"13日", "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日",
				"26日", "27日", "28日", "29日", "30日", "31日" };
		wheelAdapter = new WheelStringAdapter(itemData);
		monthAdapter = new WheelStringAdapter(monthData);
		dayAdapter = new WheelStringAdapter(dayData);
		// Only the year list goes on the wheel; it replaces whatever list was shown and becomes
		// the list setSelectedFirstColumn searches.
		wheelView.setAdapter(wheelAdapter);
	}

	public void setOnCancelClickListener(View.OnClickListener onClickListener) {
		cancelButton.setOnClickListener(onClickListener);
	}

	public void setOnOKClickListener(View.OnClickListener onClickListener) {
		okButton.setOnClickListener(onClickListener);
	}

	public void setReminderData() {
		itemData = new String[] { "准时", "5分钟", "10分钟", "15分钟", "20分钟", "25分钟", "30分钟", "35分钟", "40分钟",
				"45分钟", "50分钟", "55分钟", "1小时", "2小时", "3小时", "4小时", "5小时", "6小时", "7小时", "8小时", "9小时",
				"10小时", "11小时", "12小时", "13小时", "14小时", "15小时", "16小时", "17小时", "18小时", "19小时", "20小时",
				"21小时", "22小时", "23小时", "1天", "2天" };
		// Also resets the adapter that setSelectedFirstColumn searches, so a later lookup matches
		// against these offsets.
		wheelAdapter = new WheelStringAdapter(itemData);
		wheelView.setAdapter(wheelAdapter);
	}

	/**
	 * Matches by exact string; for example, "15分钟" selects index 3 of the reminder list. A value
	 * that is not in the current list leaves the selection unchanged.
	 */
	public void setSelectedFirstColumn(String value) {
		for (int i = 0; i < wheelAdapter.getItemsCount(); i++) {
			if (wheelAdapter.getItem(i).equals(value)) {
				wheelView.setCurrentItem(i);
				break;
			}
		}
	}
}
