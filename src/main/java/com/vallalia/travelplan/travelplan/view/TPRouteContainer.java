/*
 * A horizontally scrolling strip of route spots. The scroll view's single child is a ViewGroup
 * that holds one inflated spot per entry of an ITPOwner list. setRouteSpot rebuilds the spots,
 * tags each one with its list index and routes its clicks to onClick. setSelection marks the
 * matching spot selected and, when smooth, starts the Scroller, which computeScroll then drives
 * one frame at a time. Subclasses supply the spot layout, the text binding and whether the last
 * spot hides its second child, and every helper does nothing while the scroll view has no child.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;
import com.vallalia.travelplan.travelplan.util.Releasable;

/**
 * Title: 路线跟随容器<br>
 * Description: 路线跟随容器<br>
 */
public abstract class TPRouteContainer extends HorizontalScrollView implements View.OnClickListener, Releasable {
	
	/**
	 * Optional pager. When it is set, each spot click asks it to stop intercepting touch events so
	 * the pager does not take over the gesture.
	 */
	protected TPGlobalPagerContainer yGlobalPagerContainer;
	
	/**
	 * Drives the smooth scroll started in setSelection. release sets it to null, so setSelection
	 * with smooth set must not be called after release.
	 */
	protected Scroller yRouteContainerScroller;
	
	public TPRouteContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		yRouteContainerScroller = new Scroller(context);
	}
	
	protected abstract int getInflateLayoutResource();
	
	protected abstract boolean isInvisibleLastChildAtEnd();
	
	/**
	 * Adds the spot to the inner ViewGroup with wrap-content width and match-parent height, so
	 * each spot stretches to the strip's height while its width follows its content.
	 */
	protected void addRouteSpotFillParentView(View view) {
		if (getChildCount() > 0) {
			ViewGroup parent = (ViewGroup) getChildAt(0);
			parent.addView(view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
	
	protected void addRouteSpotView(View view) {
		if (getChildCount() > 0) {
			ViewGroup parent = (ViewGroup) getChildAt(0);
			parent.addView(view);
		}
	}
	
	/**
	 * Runs on each redraw. While the Scroller is still moving, it scrolls to the current point and
	 * posts another redraw, so the animation continues until computeScrollOffset returns false.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		// 调用startScroll的时候scroller.computeScrollOffset()返回true，
		if (yRouteContainerScroller != null && yRouteContainerScroller.computeScrollOffset()) {
			// 根据当前的滚动偏移量进行滚动
			scrollTo(yRouteContainerScroller.getCurrX(), yRouteContainerScroller.getCurrY());
			// 继续刷新直到滚动结束
			postInvalidate();
		}
	}
	
	/**
	 * Counts the spots inside the inner container, not the scroll view's own children, and gives 0
	 * before the layout has its child.
	 */
	protected int getChildRouteSpotCount() {
		int count = 0;
		if (getChildCount() > 0) {
			ViewGroup parent = (ViewGroup) getChildAt(0);
			count = parent.getChildCount();
		}
		return count;
	}
	
	protected View getRouteSpotChildAt(int position) {
		View view = null;
		if (getChildCount() > 0) {
			ViewGroup parent = (ViewGroup) getChildAt(0);
			view = parent.getChildAt(position);
		}
		return view;
	}
	
	/**
	 * Inflates with a null parent, so the view is not attached here; setRouteSpot attaches it
	 * through addRouteSpotFillParentView with explicit size params.
	 */
	protected View inflateElementListRouteSpot(int resId) {
		return inflate(getContext(), resId, null);
	}
	
	@Override
	public void onClick(View view) {
		if (yGlobalPagerContainer != null) {
			yGlobalPagerContainer.requestDisallowInterceptTouchEvent(true);
		}
	}
	
	/**
	 * Clears the spot listeners and views before dropping the scroller and pager references.
	 */
	@Override
	public void release() {
		removeAllRouteSpotViews();
		yRouteContainerScroller = null;
		yGlobalPagerContainer = null;
	}
	
	protected void removeAllRouteSpotListener() {
		if (getChildCount() > 0) {
			ViewGroup parent = (ViewGroup) getChildAt(0);
			int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				parent.getChildAt(i).setOnClickListener(null);
			}
		}
	}
	
	protected void removeAllRouteSpotViews() {
		removeAllRouteSpotListener();
		if (getChildCount() > 0) {
			ViewGroup parent = (ViewGroup) getChildAt(0);
			parent.removeAllViews();
		}
	}
	
	public void setGlobalPagerContainer(TPGlobalPagerContainer globalPagerContainer) {
		yGlobalPagerContainer = globalPagerContainer;
	}
	
	/**
	 * Returns true for any non-empty list, even when some entries are null or fail to inflate.
	 * Those entries are skipped, and failures are only printed. The tags keep the source index i,
	 * so with three entries where entry 1 is null, the two spots carry tags 0 and 2, and
	 * setSelection matches positions by tag, not by child index.
	 */
	public boolean setRouteSpot(ITPOwner object) {
		boolean retVal = false;
		
		if (object != null && object.size() != 0) {
			removeAllRouteSpotViews();
			int count = object.size();
			for (int i = 0; i < count; i++) {
				ITPOwner data = object.get(i);
				if (data == null) {
					continue;
				}
				
				try {
					ViewGroup spot = (ViewGroup) inflateElementListRouteSpot(getInflateLayoutResource());
					if (spot != null) {
						TextView textView = (TextView) spot.getChildAt(0);

						setRouteSpotTextView(textView, data);

						// Applies only to the last entry, and only when the subclass asks for it
						// and the spot has a second child. That child becomes INVISIBLE, so it
						// keeps its space in the layout.
						if (i + 1 == count && isInvisibleLastChildAtEnd() && spot.getChildCount() > 1) {
							spot.getChildAt(1).setVisibility(INVISIBLE);
						}

						spot.setTag(i);
						spot.setOnClickListener(this);
						// After a rebuild, the first spot starts selected.
						spot.setSelected(i == 0 );
						addRouteSpotFillParentView(spot); // 添加view同时填满父容器的高度
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			retVal = true;
		}
		
		return retVal;
	}
	
	protected abstract void setRouteSpotTextView(TextView textView, ITPOwner data);
	
	/**
	 * Selects the spot whose Integer tag equals position, or whose child index does when it has no
	 * Integer tag. When smooth, it scrolls by des = left - (getRight() - width) / 2, taken from
	 * the spot's window x. For example, with getRight() 1080 and a 200 px spot at x 700, des = 700
	 * - 440 = 260 px to the right, over 520 ms because the duration is 2 ms per pixel.
	 */
	public void setSelection(int position, boolean smooth) {
		int count = getChildRouteSpotCount();
		for (int i = 0; i < count; i++) {
			View v = getRouteSpotChildAt(i);
			if (v != null) {
				Object tag = v.getTag();
				boolean selected = tag instanceof Integer ? (Integer) tag == position : i == position;
				v.setSelected(selected);
				
				if (smooth && selected) {
					int[] location = new int[2];
					v.getLocationInWindow(location);

					int left = location[0];
					if (left != getRight() / 2) {
						int des = (left - (getRight() - v.getWidth()) / 2);

						// 设置一个新的过程调用到开始滚动
						yRouteContainerScroller.startScroll(
								getScrollX(), 0,
								des, 0, Math.abs(des) * 2);
					}
				}
			}
		}
		
		// invalidate()触发computeScroll()
		invalidate();
	}
}
