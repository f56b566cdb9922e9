/*
 * Makes an element list drive the shared follow delegate so a panel above it moves as the list
 * scrolls. On each scroll it either forwards the move to the delegate or just records the offset,
 * then registers itself as the delegate's data source unless it is scrolled flush to its end. Drag
 * gestures switch following on, and dragging while already at the top nudges the panel down.
 */
package com.vallalia.travelplan.trip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.vallalia.travelplan.travelplan.view.TPElementListView;
import com.vallalia.travelplan.trip.delegate.vc.TrFollowDelegateVC;

public class TrElementListView extends TPElementListView {
	
	/**
	 * Touch handling starts enabled, so a drag at the top of the list can reach the delegate.
	 */
	public TrElementListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchEventEnabled(true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// When not following, the offset is still recorded so a later follow does not see the
		// whole distance scrolled meanwhile as one jump.
		if (isFollow()) {
		    TrFollowDelegateVC.shareFollowDelegate().onFollow(0, 0);
		} else {
		    setLastRequestOffset(getRequestOffset());
		}
		if (null != yElementListFloatView && yElementListFloatView.isCanShown()) {
			yElementListFloatView.updateFloatViewLocation(getMarginTop(this));
		}
		// When the last item is visible and its bottom lines up with the list's bottom less its
		// top margin, the list is at its end and the delegate drops its source, so the panel stops
		// following.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			View lastChild = getChildAt(getChildCount() - 1);
            boolean atEnd = null != lastChild && (lastChild.getBottom()) == getBottom() - getMarginTop(TrElementListView.this);
            if (atEnd) {
            	TrFollowDelegateVC.shareFollowDelegate().setFollowDelegateDC(null);
            } else {
            	TrFollowDelegateVC.shareFollowDelegate().setFollowDelegateDC(this);
            }
        } else {
        	TrFollowDelegateVC.shareFollowDelegate().setFollowDelegateDC(this);
        }
	}
	
	/**
	 * The base handling runs first and its result is returned unchanged; only the move branch adds
	 * behaviour.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    boolean result = super.onTouchEvent(event);
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				setFollow(true);
				// A zero vertical scroll offset means the list is at its top, where a drag pushes
				// the panel down instead of scrolling.
				if (isOnTouchEventEnabled() && computeVerticalScrollOffset() == 0) {
				    TrFollowDelegateVC.shareFollowDelegate().onTouchEvent(0);
				}
				break;
			case MotionEvent.ACTION_UP: 
				break;
		}
		return result;
	}
	
	@Override
	public void setOnTouchEventEnabled(boolean enabled) {
		super.setOnTouchEventEnabled(enabled & true);
	}
	
}
