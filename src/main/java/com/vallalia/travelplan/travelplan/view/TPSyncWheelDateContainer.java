/*
 * A year, month and day wheel date picker whose Cancel and OK buttons share one click listener
 * given by the caller. onCreate must run after the layout holds the views: it fills the wheels
 * from the TPWheelResourceDateDC singleton and listens to the year and month wheels only. A change
 * on either of them rebuilds the day wheel to that month's length through updateDays. The dump
 * methods turn the three wheel indices plus a caller offset into a Date through the same
 * singleton. After release, the String getters and dump(String) return null, and dump(int), which
 * uses the wheels unchecked, must not be called.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ScreenUtil;
import com.vallalia.travelplan.scenicarea.view.WheelChangedListener;
import com.vallalia.travelplan.scenicarea.view.WheelStringAdapter;
import com.vallalia.travelplan.scenicarea.view.WheelView;
import com.vallalia.travelplan.travelplan.delegate.dc.TPWheelResourceDateDC;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Title: 滚轮选择器容器<br>
 * Description: 滚轮选择器容器<br>
 */
public class TPSyncWheelDateContainer extends LinearLayout implements WheelChangedListener, Releasable {
	
	private TextView ySyncWheelDateCancel;
	
	private WheelStringAdapter ySyncWheelDateDayAdapter;
	private WheelView ySyncWheelDateDayView;
	
	private WheelStringAdapter ySyncWheelDateMonthAdapter;
	private WheelView ySyncWheelDateMonthView;
	
	private TextView ySyncWheelDateOK;
	
	private WheelStringAdapter ySyncWheelDateYearAdapter;
	private WheelView ySyncWheelDateYearView;
	
	public TPSyncWheelDateContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The day of month is set to 1 before the year and month, so a current day such as the 31st
	 * cannot roll the date into the next month. The day list is then rebuilt with maxDays entries,
	 * and the selection is clamped to it. For example, index 30 (the 31st) with a 28-day month
	 * gives min(28, 31) = 28, which becomes index 27.
	 */
	private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, TPWheelResourceDateDC.getInstace().getYear(ySyncWheelDateYearView.getCurrentItem()));
        calendar.set(Calendar.MONTH, TPWheelResourceDateDC.getInstace().getMonth(ySyncWheelDateMonthView.getCurrentItem()));
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        ySyncWheelDateDayAdapter.setItems(TPWheelResourceDateDC.getInstace().getDayInString(getResources(), maxDays));
        ySyncWheelDateDayView.setAdapter(ySyncWheelDateDayAdapter);
        int item = Math.min(maxDays, ySyncWheelDateDayView.getCurrentItem() + 1);
        ySyncWheelDateDayView.setCurrentItem(item - 1, true);
    }
	
	public String dump(String format) {
		return dump(format, 0);
	}
	
	/**
	 * 格式化日期
	 * @param format 格式字符串 {@code new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").}
	 * @param offset 偏移量
	 * @return 与指定格式匹配的字符串
	 */
	public String dump(String format, int offset) {
		String dumpDate = null;
		if (ySyncWheelDateYearView != null && ySyncWheelDateMonthView != null &&
				ySyncWheelDateDayView != null) {
			Date wholeDate = dump(offset);
			dumpDate = new SimpleDateFormat(format).format(wholeDate);
		}
		return dumpDate;
	}
	
	/**
	 * 获取日期
	 * @param offset 偏移量
	 * @return 日期
	 */
	public Date dump(int offset) {
		return TPWheelResourceDateDC.getInstace().getWholeDate(
				ySyncWheelDateYearView.getCurrentItem(),
				ySyncWheelDateMonthView.getCurrentItem(),
				ySyncWheelDateDayView.getCurrentItem(),
				offset);
	}

	/**
	 * The int getters ask the singleton to map a wheel index to its value and do not read this
	 * view's state.
	 */
	public int getDay(int index) {
		return TPWheelResourceDateDC.getInstace().getDay(index);
	}

	/**
	 * Returns the displayed string of the selected day, or null before onCreate or after release.
	 */
	public String getDay() {
		if (ySyncWheelDateDayAdapter == null || ySyncWheelDateDayView == null) {
			return null;
		} else {
			return ySyncWheelDateDayAdapter.getItem(ySyncWheelDateDayView.getCurrentItem());
		}
	}
	
	public int getMonth(int index) {
		return TPWheelResourceDateDC.getInstace().getMonth(index);
	}

	public String getMonth() {
		if (ySyncWheelDateMonthAdapter == null || ySyncWheelDateMonthView == null) {
			return null;
		} else {
			return ySyncWheelDateMonthAdapter.getItem(ySyncWheelDateMonthView.getCurrentItem());
		}
	}
	
	public int getYear(int index) {
		return TPWheelResourceDateDC.getInstace().getYear(index);
	}

	public String getYear() {
		if (ySyncWheelDateYearAdapter == null || ySyncWheelDateYearView == null) {
			return null;
		} else {
			return ySyncWheelDateYearAdapter.getItem(ySyncWheelDateYearView.getCurrentItem());
		}
	}

	/**
	 * Uses GONE rather than INVISIBLE, so the picker also gives up its layout space.
	 */
	public void invisible() {
		setVisibility(GONE);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
        updateDays();
	}
	
	/**
	 * The year and month wheels are optional, but the day wheel is used without a check, so the
	 * layout must contain it. All three wheels must also exist for resetFontSize. The day wheel
	 * gets no change listener, because only a year or month change alters the day count.
	 */
	public void onCreate(OnClickListener clickListener) {
		ySyncWheelDateCancel = (TextView) findViewById(R.id.ySyncWheelDateCancel);
		if (ySyncWheelDateCancel != null) {
			ySyncWheelDateCancel.setOnClickListener(null);
			ySyncWheelDateCancel.setOnClickListener(clickListener);
		}

		ySyncWheelDateOK = (TextView) findViewById(R.id.ySyncWheelDateOK);
		if (ySyncWheelDateOK != null) {
			ySyncWheelDateOK.setOnClickListener(null);
			ySyncWheelDateOK.setOnClickListener(clickListener);
		}

		ySyncWheelDateYearView = (WheelView) findViewById(R.id.ySyncWheelDateYearView);
		ySyncWheelDateMonthView = (WheelView) findViewById(R.id.ySyncWheelDateMonthView);
		ySyncWheelDateDayView = (WheelView) findViewById(R.id.ySyncWheelDateDayView);

		if (ySyncWheelDateYearView != null) {
			ySyncWheelDateYearAdapter = new WheelStringAdapter(TPWheelResourceDateDC.getInstace().getYearInString(getResources()));
			ySyncWheelDateYearView.setAdapter(ySyncWheelDateYearAdapter);
			ySyncWheelDateYearView.setCurrentItem(TPWheelResourceDateDC.getInstace().getCurrentYear());
			ySyncWheelDateYearView.setChangedListener(this);
		}

		if (ySyncWheelDateMonthView != null) {
			ySyncWheelDateMonthAdapter = new WheelStringAdapter(TPWheelResourceDateDC.getInstace().getMonthInString(getResources()));
			ySyncWheelDateMonthView.setAdapter(ySyncWheelDateMonthAdapter);
			ySyncWheelDateMonthView.setCurrentItem(TPWheelResourceDateDC.getInstace().getCurrentMonth());
			ySyncWheelDateMonthView.setChangedListener(this);
		}

		// This first day list is replaced by updateDays a few lines below, once the year and month
		// are selected.
		ySyncWheelDateDayAdapter = new WheelStringAdapter(TPWheelResourceDateDC.getInstace().getDayInString(getResources()));

		ySyncWheelDateDayView.setAdapter(ySyncWheelDateDayAdapter);

		resetFontSize(); // 根据显示大小设置字体
		// The day wheel is sized to the selected month before today's day of month is chosen, so
		// the index fits the list.
		updateDays(); // 根据月更新天数
		Calendar calendar = Calendar.getInstance();
		ySyncWheelDateDayView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
	}
	
	/**
	 * Releases the shared singleton and unhooks the year and month listeners, the only ones set.
	 * All view and adapter references are then dropped.
	 */
	@Override
	public void release() {
		ReleaseUtil.release(TPWheelResourceDateDC.getInstace());

		if (ySyncWheelDateYearView != null) {
			ySyncWheelDateYearView.setChangedListener(null);
		}

		if (ySyncWheelDateMonthView != null) {
			ySyncWheelDateMonthView.setChangedListener(null);
		}

		ySyncWheelDateYearView = null;
		ySyncWheelDateMonthView = null;
		ySyncWheelDateDayView = null;

		ySyncWheelDateYearAdapter = null;
		ySyncWheelDateMonthAdapter = null;
		ySyncWheelDateDayAdapter = null;

		if (ySyncWheelDateCancel != null) {
			ySyncWheelDateCancel.setOnClickListener(null);
			ySyncWheelDateCancel = null;
		}

		if (ySyncWheelDateOK != null) {
			ySyncWheelDateOK.setOnClickListener(null);
			ySyncWheelDateOK = null;
		}
	}

	/**
	 * Sets the text size by screen width: below 480 gives 20, 480 to 599 falls to the last branch
	 * for 28, 600 to 719 gives 35, 720 to 1079 gives 40, and 1080 or more gives 60.
	 */
	protected void resetFontSize() {
		int width = ScreenUtil.getScreenWidth();
		if (width < 480) {
			ySyncWheelDateMonthView.setTextSize(20);
			ySyncWheelDateDayView.setTextSize(20);
			ySyncWheelDateYearView.setTextSize(20);
		} else if (width >= 600 && width < 720) {
			ySyncWheelDateMonthView.setTextSize(35);
			ySyncWheelDateDayView.setTextSize(35);
			ySyncWheelDateYearView.setTextSize(35);
		} else if (width >= 720 && width < 1080) {
			ySyncWheelDateMonthView.setTextSize(40);
			ySyncWheelDateDayView.setTextSize(40);
			ySyncWheelDateYearView.setTextSize(40);
		} else if (width >= 1080) {
			ySyncWheelDateMonthView.setTextSize(60);
			ySyncWheelDateDayView.setTextSize(60);
			ySyncWheelDateYearView.setTextSize(60);
		} else {
			ySyncWheelDateMonthView.setTextSize(28);
			ySyncWheelDateDayView.setTextSize(28);
			ySyncWheelDateYearView.setTextSize(28);
		}
	}

	public void setCurrentItem() {
		setCurrentItem(TPWheelResourceDateDC.getInstace().getCurrentYear(),
				TPWheelResourceDateDC.getInstace().getCurrentMonth(),
				TPWheelResourceDateDC.getInstace().getCurrentDay());
	}
	
	/**
	 * Each wheel is set only when both it and its adapter exist. The indices are not range-checked
	 * here.
	 */
	public void setCurrentItem(int yearIndex, int monthIndex, int dayIndex) {
		if (ySyncWheelDateYearAdapter != null && ySyncWheelDateYearView != null) {
			ySyncWheelDateYearView.setCurrentItem(yearIndex);
		}
		
		if (ySyncWheelDateMonthAdapter != null && ySyncWheelDateMonthView != null) {
			ySyncWheelDateMonthView.setCurrentItem(monthIndex);
		}

		if (ySyncWheelDateDayAdapter != null && ySyncWheelDateDayView != null) {
			ySyncWheelDateDayView.setCurrentItem(dayIndex);
		}
	}
	
	public void visible() {
		setVisibility(VISIBLE);
	}
}
