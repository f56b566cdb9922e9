/*
 * A clickable bar that fetches a comment count for a resource, shows it in its first child
 * TextView, and moves that view in or out through delayed runnables. getCommentCount must run
 * first: it binds the count view, releases any earlier request delegate and starts a new one. That
 * delegate's onLoadFinish stores the capped count, formats it and expands the view. onResume can
 * instead apply a count saved in CommentCountStore under a tag. A click opens the comment screen
 * for the resource, and release drops both the view and the delegate.
 */
package com.vallalia.travelplan.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.control.activity.TPCommentActivity;
import com.vallalia.travelplan.comment.control.activity.TPCommentPullScrActivity;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentGetDelegateDC;
import com.vallalia.travelplan.comment.model.CommentCountStore;
import com.vallalia.travelplan.comment.model.bean.TPCommentExtra;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

import java.text.DecimalFormat;

public class TPCommentPullContainer extends LinearLayout implements View.OnClickListener, LoadListener, Releasable {
    /**
     * Upper cap on the stored count; larger loaded counts are clamped to it.
     */
    public final static int MAX_COUNT = 999999;
    /**
     * Counts at or above this value are shown scaled, with one decimal digit, through the resource
     * format pattern.
     */
    public final static int MAX_COUNT_DIVER = 10000;
    public final static int MAX_COUNT_PERCISION = 10;
    /**
     * Delay in milliseconds before a show or hide runnable starts.
     */
    public final static int DELAY_STEP = 10;
    public final static int MOVE_STEP = 4;

    /**
     * Last known count, capped at MAX_COUNT; the view is only shown while it is above zero.
     */
    private int yDataCommentSize;

    private TextView yDataCommentCount;
    /**
     * Height the count view expands to, read from the second child's measured height when a load
     * finishes.
     */
    private int yDataCommentCountHeight;

    private int resourceID;

    private TPCommentGetDelegateDC yGetCommentListDelegateDC;

    /**
     * Pending hide and show runnables, kept so that the next move can cancel them before posting
     * another.
     */
    private Runnable yInvisibleRunner;
    private Runnable yVisibleRunner;

    public TPCommentPullContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }


    public void getCommentCount(int resourceID, int typeID) {
        // The first child is cast to TextView; any other child type throws ClassCastException.
        yDataCommentCount = (TextView) getChildAt(0);
        // The older delegate is released before a new one replaces it, so at most one request is
        // held at a time.
        ReleaseUtil.release(yGetCommentListDelegateDC);
        yGetCommentListDelegateDC = null;
        this.resourceID = resourceID;
        yGetCommentListDelegateDC = new TPCommentGetDelegateDC(getContext(), typeID);
        yGetCommentListDelegateDC.setNetworkDelegateInterface(this);
        // City-type requests pass two extra zero arguments; every other type passes only the
        // resource id.
        if (TPCommentGetDelegateDC.GET_COMMENTS_CITY == typeID) {
            yGetCommentListDelegateDC.execute(this.resourceID, 0, 0);
        } else {
            yGetCommentListDelegateDC.execute(this.resourceID);
        }

    }

    protected void moveCommentCountView(boolean visible) {
        moveCommentCountView(visible, false);
    }

    public void moveCommentCountView(boolean visible, boolean manual) {
        if (yDataCommentCount != null) {
            // Both pending runnables are cancelled first, so an earlier show cannot run after a
            // later hide, or the reverse.
            yDataCommentCount.removeCallbacks(yInvisibleRunner);
            yDataCommentCount.removeCallbacks(yVisibleRunner);
            yVisibleRunner = null;
            yInvisibleRunner = null;
            if (visible && yDataCommentSize > 0) {
                // Manual moves animate in through VisibleCountRunner; automatic ones set the
                // stored height at once.
                if (manual) {
                    yDataCommentCount.postDelayed(yVisibleRunner = new VisibleCountRunner(yDataCommentCount, yDataCommentCountHeight), DELAY_STEP);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) yDataCommentCount.getLayoutParams();
                    layoutParams.height = yDataCommentCountHeight;
                    yDataCommentCount.setLayoutParams(layoutParams);
                }
            } else {
                // Hiding always goes through InvisibleCountRunner, including when visible was
                // requested but the count is zero.
                yDataCommentCount.postDelayed(yInvisibleRunner = new InvisibleCountRunner(yDataCommentCount), DELAY_STEP);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until getCommentCount has set a positive resource id.
        if (resourceID > 0) {
            moveCommentCountView(false, true);
            TPCommentExtra extra = new TPCommentExtra(TPCommentPullScrActivity.class);
            extra.setResourceID(resourceID);
            extra.setResourceTypeID(-1);
            TPCommentActivity.startCommentActivity(getContext(), extra);
        }
    }

    @Override
    public void onLoadCancel(Context context, LoadTask task) {
        // nothing to do.
    }

    @Override
    public void onLoadFailed(Context context, LoadTask task) {
        if (yDataCommentCount != null) {
            // On failure the view shows 0 and is hidden.
            yDataCommentCount.setText(String.valueOf(0));
        }
        moveCommentCountView(false);
    }

    @Override
    public boolean onLoadFileExisting(Context context, LoadTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, LoadTask task) {
        // Only results for the current delegate are taken, and only while the count view is bound;
        // afterwards the delegate is released.
        if (yGetCommentListDelegateDC != null && yGetCommentListDelegateDC.equalsTask(task) && yDataCommentCount != null) {
            // Falls back to 0 when there is no second child.
            yDataCommentCountHeight = getCommentMeasuredHeight();
            yDataCommentSize = Math.min(yGetCommentListDelegateDC.count(), MAX_COUNT);
            setPlanCommentCountText();
            if (yDataCommentSize > 0) {
                moveCommentCountView(true);
            }

            ReleaseUtil.release(yGetCommentListDelegateDC);
            yGetCommentListDelegateDC = null;
        }
    }

    protected void setPlanCommentCountText() {
        if (yDataCommentSize >= MAX_COUNT_DIVER) {
            // Example: 12345 / 1000 gives 12 by integer division, and 12 / 10.0 gives 1.2, which
            // the pattern formats; 9999 stays the plain string 9999.
            yDataCommentCount.setText(new DecimalFormat(getResources().getString(R.string.tp_comment_count)).format(1.0 * (yDataCommentSize / (MAX_COUNT_DIVER / MAX_COUNT_PERCISION)) / MAX_COUNT_PERCISION));
        } else {
            yDataCommentCount.setText(String.valueOf(yDataCommentSize));
        }
    }

    public void onResume(String tag) {
        onResume(tag, 0);
    }

    public void onResume(String tag, int delay) {

        // Negative stored counts are skipped, which leaves the view unchanged.
        int count = CommentCountStore.getCount(getContext(), tag);
        if (count >= 0 && yDataCommentCount != null) {
            yDataCommentSize = count;
            setPlanCommentCountText();
            // With a non-zero delay the text is updated, but the view is not moved here.
            if (0 == delay) {
                moveCommentCountView(true, false);
            }

            // The stored count is cleared after use, so it is applied only once.
            CommentCountStore.clear(getContext(), tag);
        }
    }

    protected int getCommentMeasuredHeight() {
        return 1 < getChildCount() ? getChildAt(1).getMeasuredHeight() : 0;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // While selected, clicks are disabled; deselecting reattaches this view as its own
        // listener.
        setOnClickListener(null);

        if (!selected) {
            setOnClickListener(this);
        }
    }

    @Override
    public void release() {
        yDataCommentCount = null;
        setOnClickListener(null);
        ReleaseUtil.release(yGetCommentListDelegateDC);
        yGetCommentListDelegateDC = null;
    }
}
