/*
 * WebView that records per-move touch distances and reports vertical scroll direction to an
 * optional ScrollListener; release frees memory and logs, rather than rethrowing, any exception
 * from that call.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.common.util.Releasable;

public class CmWebSiteView extends WebView implements Releasable {

	protected float xDistance, yDistance, lastX, lastY;

	@Override
	public void release() {
		try {
			freeMemory();// 释放无效的内存
		} catch (Exception e) {
			LogUtil2.logError(e, "Thrown an exception where free memory at TPWebSiteView !!!");
		}
	}

	public CmWebSiteView(Context context) {
		super(context);
	}

	public CmWebSiteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture resets both distances and records the starting point; each move then
			// stores only the distance since the previous event.
			xDistance = yDistance = 0f;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();

			xDistance = Math.abs(curX - lastX);
			yDistance = Math.abs(curY - lastY);

			lastX = curX;
			lastY = curY;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private ScrollListener mScrollListener;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollListener != null) {
			// A larger top offset means the content moved down and calls onScrollDown; an equal
			// offset falls to onScrollUp.
			if (t > oldt) {
				mScrollListener.onScrollDown();
			} else {
				mScrollListener.onScrollUp();
			}
		}
	}

	public void setOnCustomScrollListener(ScrollListener scrollListener) {
		this.mScrollListener = scrollListener;
	}

}
