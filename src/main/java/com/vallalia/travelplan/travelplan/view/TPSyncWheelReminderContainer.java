/*
 * A layout that holds a wheel of reminder choices with cancel and OK buttons. After inflation,
 * onCreate must run to find the child views, attach one click listener to both buttons, size the
 * wheel text by screen width, and fill the wheel from the TPWheelResourceReminderDC singleton with
 * index 2 preselected. Callers then read the choice as an index, a display string or minutes.
 * release detaches the listeners, releases the singleton and drops the view references, after
 * which getCurrentItem returns 0 and getReminder returns null.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ScreenUtil;
import com.vallalia.travelplan.scenicarea.view.WheelStringAdapter;
import com.vallalia.travelplan.scenicarea.view.WheelView;
import com.vallalia.travelplan.travelplan.delegate.dc.TPWheelResourceReminderDC;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

public class TPSyncWheelReminderContainer extends LinearLayout implements Releasable{
    
    /**
     * R.id.ySyncWheelReminderView
     */
    private WheelView ySyncWheelReminderView;

    /**
     * R.id.ySyncWheelReminderCancel
     */
    private TextView ySyncWheelReminderCancel;
    
    /**
     * R.id.ySyncWheelReminderOK
     */
    private TextView ySyncWheelReminderOK;
    
    /**
     * R.id.ySyncWheelReminderView 的Adapter
     */
    private WheelStringAdapter ySyncWheelReminderAdapter;
    
    public TPSyncWheelReminderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Falls back to 0 before onCreate or after release, so callers cannot tell "no wheel" from the
     * first choice.
     */
    public int getCurrentItem() {
        return ySyncWheelReminderView == null ? 0 : ySyncWheelReminderView.getCurrentItem();
    }

    /**
     * Index 0 is shown as its raw adapter text, while any other index is wrapped in
     * tp_sync_reminder_text. For example, index 3 becomes that format string filled with adapter
     * item 3.
     */
    public String getReminder() {
        return (ySyncWheelReminderView == null || ySyncWheelReminderAdapter == null) ? null
                : (ySyncWheelReminderView.getCurrentItem() == 0 ? ySyncWheelReminderAdapter.getItem(0) : getResources().getString(
                        R.string.tp_sync_reminder_text, ySyncWheelReminderAdapter.getItem(ySyncWheelReminderView.getCurrentItem())));
    }
    
    /**
     * The wheel index is turned into minutes by the same singleton that built the labels at
     * onCreate, so labels and minutes share index positions.
     */
    public int getReminderMinute(){
        return TPWheelResourceReminderDC.getInstace().getReminderTimeInMinute(getCurrentItem());
    }
    
    /**
     * Uses GONE rather than INVISIBLE, so the container also gives up its layout space.
     */
    public void invisible() {
        setVisibility(View.GONE);
    }

    /**
     * The same listener serves both buttons, so it has to tell them apart by view id.
     */
    public void onCreate(View.OnClickListener onClickListener) {
        ySyncWheelReminderCancel = (TextView) findViewById(R.id.ySyncWheelReminderCancel);
        if (ySyncWheelReminderCancel != null) {
            ySyncWheelReminderCancel.setOnClickListener(null);
            ySyncWheelReminderCancel.setOnClickListener(onClickListener);
        }
        ySyncWheelReminderOK = (TextView) findViewById(R.id.ySyncWheelReminderOK);
        if (ySyncWheelReminderOK != null) {
            ySyncWheelReminderOK.setOnClickListener(null);
            ySyncWheelReminderOK.setOnClickListener(onClickListener);
        }
        ySyncWheelReminderView = (WheelView) findViewById(R.id.ySyncWheelReminderView);
        if (ySyncWheelReminderView != null) {
        	//根据不同的分辨率设置不同的文字大小
        	int screenWidth = ScreenUtil.getScreenWidth();
        	// Width bands: below 480 gives 20, 480 to 599 matches no explicit band and falls to 28
        	// in the else branch, 600 to 719 gives 35, 720 to 1079 gives 40, and 1080 and up gives
        	// 60.
        	if (screenWidth < 480) {
				ySyncWheelReminderView.setTextSize(20);
        	} else if (screenWidth >= 600 && screenWidth < 720) {
        		ySyncWheelReminderView.setTextSize(35);
        	} else if (screenWidth >= 720 && screenWidth < 1080) {
        		ySyncWheelReminderView.setTextSize(40);
        	} else if (screenWidth >= 1080) {
				ySyncWheelReminderView.setTextSize(60);
			} else {
				ySyncWheelReminderView.setTextSize(28);
			}
            ySyncWheelReminderAdapter = new WheelStringAdapter(TPWheelResourceReminderDC.getInstace().getReminderTimeInString(getResources()));
            ySyncWheelReminderView.setAdapter(ySyncWheelReminderAdapter);
            // Every call to onCreate resets the selection to index 2 and overwrites any earlier
            // choice.
            ySyncWheelReminderView.setCurrentItem(2);
        }
    }

    @Override
    public void release() {
        // Releases the shared reminder data singleton, not just this view's own references.
        ReleaseUtil.release(TPWheelResourceReminderDC.getInstace());

        if (ySyncWheelReminderCancel != null) {
            ySyncWheelReminderCancel.setOnClickListener(null);
            ySyncWheelReminderCancel = null;
        }
        if (ySyncWheelReminderOK != null) {
            ySyncWheelReminderOK.setOnClickListener(null);
            ySyncWheelReminderOK = null;
        }
        ySyncWheelReminderView = null;
        ySyncWheelReminderAdapter = null;
    }

    public void setReminder(int currentItem) {
        if (ySyncWheelReminderView != null) {
            ySyncWheelReminderView.setCurrentItem(currentItem);
        }
    }

    /**
     * Re-applies the current index before showing, and setReminder ignores the call when there is
     * no wheel.
     */
    public void visible() {
        setReminder(getCurrentItem());
        setVisibility(View.VISIBLE);
    }
}
