/*
 * A WebView that reports its scrolling to the TPFollowDelegateVC singleton and remembers a request
 * offset for loading. The first scroll change only arms the view: it turns on follow mode, takes a
 * snapshot of the offset and enables touch reporting. After that, each scroll is forwarded as (t,
 * oldt) while scaled content is still hidden below the viewport. Once armed, a downward drag while
 * the page is at its top reports onTouchEvent(0). Every touch event still reaches the WebView.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vallalia.travelplan.travelplan.delegate.RequestOffsetProvider;
import com.vallalia.travelplan.travelplan.delegate.vc.TPFollowDelegateVC;
import com.vallalia.travelplan.travelplan.util.LogUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

public class TPWebSiteView extends WebView implements RequestOffsetProvider, Releasable{

	/**
	 * 上次拿去请求加载数据时候的offset
	 */
	private int yLastRequestOffset;
	
	/**
	 * 是否要开始处理动作（ScrollY）
	 */
	private boolean isFollow;
	
	/**
	 * 是否开始接收TouchEvent
	 */
	private boolean isOnTouchEventEnabled;
	
	/**
	 * 横向距离
	 */
	protected float xDistance;

	/**
	 * 竖向距离
	 */
	protected float yDistance;
	
	/**
	 * 上次触点y位置
	 */
	protected float lastY;

	/**
	 * 上次触点x位置
	 */
	protected float lastX;
	
	public TPWebSiteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getLastRequestOffset() {
		return yLastRequestOffset;
	}

	/**
	 * Requires the parent to supply MarginLayoutParams, or the cast throws; the top margin is
	 * added to the height.
	 */
	public int getObjectHeight() {
		ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
		return lp != null ? getHeight() + lp.topMargin : getHeight();
	}

	@Override
	public int getRequestOffset() {
		// Maps scrollY, clamped at 0, onto the view's own height as a share of the scaled content.
		// For example, scrollY 500, height 800, content 1000 and scale 2 give 500*800/2000 = 200.
		// The 1.0f forces float division.
		return (int)(Math.max(getScrollY(), 0) * 1.0f * getHeight() / (getContentHeight() * getScale()));
	}
	
	/**
	 * These three accessors expose the protected compute*Scroll* values to outside callers.
	 */
	public int getVerticalScrollExtent() {
		return super.computeVerticalScrollExtent();
	}

	public int getVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	public int getVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}
	
	public boolean isFollow() {
		return isFollow;
	}
	
	public boolean isOnTouchEventEnabled() {
		return isOnTouchEventEnabled;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		if(isFollow()){
			// Counts scaled content pixels below the viewport. For example, 1000*2 - (800 + 1100)
			// = 100 > 0 forwards the scroll, but at scrollY 1200 the result is 0 and nothing is
			// sent.
			float hiddenHeight = getContentHeight() * getScale() - (getHeight() + getScrollY());
			if(hiddenHeight > 0.0f){//还未滚动到底部
				TPFollowDelegateVC.getInstance().onFollow(t, oldt);
			}
		}else{
			// The arming scroll itself is not forwarded to onFollow.
			setFollow(true);
			setLastRequestOffset(getRequestOffset());
			setOnTouchEventEnabled(true);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				yDistance = xDistance = 0f;
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();
				xDistance = Math.abs(curX - lastX);
				yDistance = Math.abs(curY - lastY);
				// A rising Y means the finger moves down, and this is only reported once the first
				// scroll has enabled touch handling.
				if(lastY < curY && isOnTouchEventEnabled()){
					// A vertical offset of 0 means the content is already at its top.
					if(computeVerticalScrollOffset() == 0){//滚动到顶部了
						TPFollowDelegateVC.getInstance().onTouchEvent(0);
					}
				}
				lastX = curX;
				lastY = curY;
				break;
			default:
				break;
		}
		
		// Always hands the event to the WebView, so its own scrolling keeps working; the distances
		// are only recorded.
		return super.onTouchEvent(ev);
	}

	@Override
    public void release() {
		try{
			// Any exception from freeMemory is logged and swallowed, so release never throws.
			freeMemory();
		}catch (Exception e) {
			LogUtil.logException(e, "Thrown an exception where free memory at TPWebSiteView !!!");
		}
    }
	
	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	@Override
	public void setLastRequestOffset(int lastRequestOffset) {
		this.yLastRequestOffset = lastRequestOffset;
	}
	
	@Override
	public void setOnTouchEventEnabled(boolean isOnTouchEventEnabled) {
		this.isOnTouchEventEnabled = isOnTouchEventEnabled;
	}
}
