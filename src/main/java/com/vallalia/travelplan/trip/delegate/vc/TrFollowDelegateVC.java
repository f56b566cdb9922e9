/*
 * Keeps a function panel pinned above a list in step with the list's scrolling, by moving the
 * panel's top margin between minus its own height and zero. A single shared instance is driven by
 * the list, which registers itself as the data source and reports scroll and touch events.
 * onFollow compares the source's current scroll offset with the last one it recorded and shifts
 * the margin by the difference. Ranges are measured lazily, and the stored last offset must be
 * updated after every step so the next difference starts from the right point.
 */
package com.vallalia.travelplan.trip.delegate.vc;

import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPFollowDelegateVC;

public class TrFollowDelegateVC extends TPFollowDelegateVC {

    public TrFollowDelegateVC() {
    }

    /**
     * One shared instance, so the list view and the screen hosting the panel act on the same
     * range, offset and data source.
     */
    private static final TrFollowDelegateVC _instance = new TrFollowDelegateVC();

    public final static TrFollowDelegateVC shareFollowDelegate() {
        return _instance;
    }

    /**
     * The margin may run from the panel's negative height (fully hidden above) up to zero (fully
     * shown).
     */
    @Override
    protected void computeFollowRanges() {
        yGlobalFollowRange[0] = -getHeight(R.id.yFuncionContainer);
        yGlobalFollowRange[1] = 0;
    }

    /**
     * Adds scrollBy to the current top margin and clamps the sum at scrollTo, which acts as a
     * floor when scrolling up and a ceiling when scrolling down; returns the new margin, or 0 if
     * the view or its params are absent.
     */
    @Override
    protected int followContentContainer(int scrollBy, boolean isScrollUp, int scrollTo) {
        View v = findViewById(R.id.yFuncionContainer);
        if (null != v) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (null != lp) {
                // Example: margin -30, scrollBy 20, not scrolling up, scrollTo 0 gives min(-10, 0)
                // = -10; scrollBy 50 instead gives min(20, 0) = 0.
                lp.topMargin = isScrollUp ? Math.max(lp.topMargin + scrollBy, scrollTo) : Math.min(lp.topMargin + scrollBy, scrollTo);
                v.setLayoutParams(lp);
                return lp.topMargin;
            }
        }
        return 0;
    }

    /**
     * Does nothing until a data source is registered.
     */
    @Override
    public void onFollow(int parentScrolledHeight, int parentScrolledByHeight) {
        if (null != yFollowDelegateDC) {
            // While the retry counter is still positive, each call only recomputes the range and
            // returns, using up one retry; moving starts once the counter is spent.
            if (yMeasureRetryTimes-- > 0) {
                computeFollowRanges();
                return;
            }
            int currentOffset = yFollowDelegateDC.getRequestOffset();
            // A positive difference means the offset fell since the last call. Example: last 120,
            // current 100 gives 20, so the panel moves down by 20 while its margin is still at or
            // below zero.
            int diff = (yFollowDelegateDC.getLastRequestOffset() - currentOffset) * 1;
            try {
                if (0 < diff) {
                    if (getMarginTop(R.id.yFuncionContainer) <= yGlobalFollowRange[1]) {
                        followContentContainer(diff, false);
                    }
                } else if (0 > diff && getMarginTop(R.id.yFuncionContainer) > yGlobalFollowRange[0]) {
                    followContentContainer(diff, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recorded even when moving throws, so the next call measures from this offset
                // rather than from a stale one.
                setLastRequestOffset(currentOffset);
            }
        }
    }

    /**
     * A touch on the source pushes the panel down by 16 pixels (4 squared), toward fully shown.
     */
    @Override
    public void onTouchEvent(int currentOffset) {
        if (null != yFollowDelegateDC) {
            followContentContainer((int) Math.pow(4, 2), false);
        }
    }

    /**
     * Shows the panel fully by putting its top margin back to zero.
     */
    public void reset() {
        View v = findViewById(R.id.yFuncionContainer);
        if (null != v) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.topMargin = 0;
            v.setLayoutParams(mlp);
        }
    }
}
