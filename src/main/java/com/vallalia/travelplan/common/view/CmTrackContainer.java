/*
 * Base for a horizontally scrolling strip of spot views built from an ITPOwner list, where
 * subclasses supply the item layout, how an item's text is filled and whether the last item hides
 * its second child. The single direct child of the scroll view is the ViewGroup holding the items,
 * and each helper goes through getChildAt(0), doing nothing or returning null or zero when it is
 * absent. tracker rebuilds the items, and setSelection marks one and can animate it toward the
 * center through trackerScroller, which computeScroll advances frame by frame.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

public abstract class CmTrackContainer extends HorizontalScrollView implements View.OnClickListener, Releasable {

    protected Scroller trackerScroller;

    public CmTrackContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackerScroller = new Scroller(context);
    }

    @Override
    public void release() {
        removeTrackSpotViews();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller is still running, move to its current offset and request another
        // frame so the animation continues.
        if (trackerScroller.computeScrollOffset()) {
            scrollTo(trackerScroller.getCurrX(), trackerScroller.getCurrY());
            postInvalidate();
        }
    }

    protected abstract int layoutResource();

    protected abstract void setTrackSpotText(TextView view, ITPOwner owner);

    protected abstract boolean isInvisibleLastChildAtEnd();

    protected void addTrackSpotView(View v) {
        if (getChildCount() > 0) {
            ((ViewGroup) getChildAt(0)).addView(v);
        }
    }

    protected void addTrackSpotFillParentView(View v) {
        if (getChildCount() > 0) {
            ((ViewGroup) getChildAt(0)).addView(v, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
    }

    protected View getTrackSpotChildAt(int index) {
        return getChildCount() > 0 ? ((ViewGroup) getChildAt(0)).getChildAt(index) : null;
    }

    protected int getChilTrackSpotCount() {
        return getChildCount() > 0 ? ((ViewGroup) getChildAt(0)).getChildCount() : 0;
    }

    protected void removeTrackSpotViews() {
        // Listeners are cleared before the views are removed.
        removeTrackSpotListener();
        if (getChildCount() > 0) {
            ((ViewGroup) getChildAt(0)).removeAllViews();
        }
    }

    protected void removeTrackSpotListener() {
        if (getChildCount() > 0) {
            int count = ((ViewGroup) getChildAt(0)).getChildCount();
            for (int i = 0; i < count; i++) {
                ((ViewGroup) getChildAt(0)).getChildAt(i).setOnClickListener(null);
            }
        }
    }

    /**
     * Inflates with no parent so the caller gets the layout's own root view to add later.
     */
    protected View inflate(int res) {
        return inflate(getContext(), res, null);
    }

    public void setSelection(int index, boolean scroll) {
        int count = getChilTrackSpotCount();
        for (int i = 0; i < count; i++) {
            View view = getTrackSpotChildAt(i);
            if (view != null) {
                Object tag = view.getTag();
                // Items carrying an Integer tag match on the tag; others match on their position
                // in the container.
                boolean selected = tag instanceof Integer ? (Integer) tag == index : i == index;
                view.setSelected(selected);
                if (scroll && selected) {
                    int[] location = new int[2];
                    view.getLocationInWindow(location);

                    int left = location[0], middle = getRight() / 2;
                    if (left != middle) {
                        // Distance that brings the view's left edge to where a centered view would
                        // start; with getRight() 1080, view width 200 and window x 900, disX is
                        // 900 - 440 = 460, scrolled over 920 ms.
                        int disX = left - (getRight() - view.getWidth()) / 2;
                        trackerScroller.startScroll(getScrollX(), 0, disX, 0, 2 * Math.abs(disX));
                    }
                }
            }
        }
        invalidate();
    }

    public void tracker(ITPOwner tpOwner) {
        // A null or empty owner returns before removal, so the previous items stay shown.
        if (tpOwner == null || tpOwner.size() == 0)
            return;
        removeTrackSpotViews();
        int size = tpOwner.size();
        for (int i = 0; i < size; i++) {
            ITPOwner owner = tpOwner.get(i);
            if (owner == null)
                continue;
            ViewGroup group = (ViewGroup) inflate(layoutResource());
            if (group != null) {
                // The layout's first child must be a TextView, as it is cast here.
                setTrackSpotText((TextView) group.getChildAt(0), owner);

                // the last item hides its second child when required
                if ((i + 1) == size && isInvisibleLastChildAtEnd()) {
                    if (group.getChildCount() > 1) {
                        group.getChildAt(1).setVisibility(View.INVISIBLE);
                    }
                }
                // The tag is the index in tpOwner, so skipped null entries leave gaps in tag
                // values, and the last-item check above uses the full size even when that entry is
                // null.
                group.setTag(i);
                group.setOnClickListener(this);
                // The first item starts out selected.
                group.setSelected(i == 0);
                addTrackSpotFillParentView(group);
            }
        }
    }
}
