/*
 * Wraps the first list or scroll view of its layout, adding a collapsed header above it and, below
 * it, a footer and a hidden no-more-data text. onInterceptTouchEvent takes over a vertical drag
 * only when the content is at its top (header) or bottom (footer) and no refresh is running.
 * onTouchEvent then grows the chosen view to half the drag distance and starts a refresh if the
 * drag is released past 60 dp. A refresh keeps its view open and blocks new pulls until the owner
 * calls the matching complete method. Refresh times are stored in the shared preferences file
 * "PLAN" under a key built from the view name.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallalia.travelplan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A vertical container around one list (or scroll view) from the layout: pulled down at the top
 * of the list it shows a header and, past the threshold, calls the header listener's
 * onHeaderRefresh; pulled up at the bottom it calls the footer listener's onFooterRefresh. The
 * owner calls onHeaderRefreshComplete/onFooterRefreshComplete when the load ends. The last
 * refresh time is kept per view name.
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Header and footer states, which also serve as indexes into headerTextRes.
     */
    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;

    /**
     * Which pull, if any, the current gesture drives. It is set on intercept and reset on down and
     * on release.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_HEADER = 1;
    private static final int MODE_FOOTER = 2;

    /**
     * The footer listener is held as the same type, and only its onFooterRefresh is called.
     */
    private HeaderRefreshListener onHeaderRefreshListener;
    private HeaderRefreshListener onFooterRefreshListener;

    protected TextView headerStatusText;
    protected TextView headerTimeText;
    protected LinearLayout headerView;
    protected TextView footerView;
    protected TextView noMoreDataView;
    private View contentView;

    /**
     * The order must match the state values: pull, release, refreshing.
     */
    private int[] headerTextRes = {R.string.pull_to_refresh, R.string.release_to_refresh, R.string.refreshing};
    /**
     * While this is empty, updateLastRefreshTime stores nothing.
     */
    private String viewName = "";

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private int headerState = PULL_TO_REFRESH;
    private int footerState = PULL_TO_REFRESH;
    private int mode = MODE_NONE;
    private float lastMotionY;
    private final int touchSlop;
    private final int threshold;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The height a pull must reach to refresh, and the height kept open while refreshing; e.g.
        // 180 px at density 3.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);

        // The header and footer are built here but attached in onFinishInflate, once the layout's
        // own children exist.
        headerView = new LinearLayout(context);
        headerView.setOrientation(VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerStatusText = new TextView(context);
        headerStatusText.setGravity(Gravity.CENTER);
        headerTimeText = new TextView(context);
        headerTimeText.setGravity(Gravity.CENTER);
        headerView.addView(headerStatusText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.addView(headerTimeText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        noMoreDataView = new TextView(context);
        noMoreDataView.setGravity(Gravity.CENTER);
        noMoreDataView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first AdapterView or ScrollView is the content whose edges decide when a pull
            // may start. If there is none, the first child is used.
            if (child instanceof AdapterView || child instanceof ScrollView) {
                contentView = child;
                break;
            }
        }
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        // The header goes in front at height 0, so it stays hidden until pulled. The footer also
        // starts at 0, and the no-more-data text goes last.
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(noMoreDataView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setHeaderState(PULL_TO_REFRESH);
    }

    private boolean isContentAtTop() {
        if (contentView == null) {
            // Without content, a pull-down may always start.
            return true;
        }
        if (contentView instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) contentView;
            if (list.getChildCount() == 0) {
                return true;
            }
            // At top means the first item is visible and its top is not above the top padding.
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        // Other views count as at top when they are not scrolled.
        return contentView.getScrollY() <= 0;
    }

    private boolean isContentAtBottom() {
        if (contentView == null) {
            return false;
        }
        if (contentView instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) contentView;
            int count = list.getChildCount();
            if (count == 0) {
                return false;
            }
            // At bottom means the last item is visible and its bottom lies within the bottom
            // padding.
            return list.getLastVisiblePosition() == list.getCount() - 1
                    && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        if (contentView instanceof ScrollView && ((ScrollView) contentView).getChildCount() > 0) {
            View child = ((ScrollView) contentView).getChildAt(0);
            // Example: a scroll of 500 px plus a height of 800 px reaches a 1300 px child.
            return contentView.getScrollY() + contentView.getHeight() >= child.getHeight();
        }
        // Any other kind of content never allows a pull-up.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // lastMotionY is set only here, so every later dy is measured from the down point.
                lastMotionY = e.getY();
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastMotionY;
                // No new pull starts while either refresh is running.
                if (headerState == REFRESHING || footerState == REFRESHING) {
                    return false;
                }
                if (dy > touchSlop && pullRefreshEnable && isContentAtTop()) {
                    mode = MODE_HEADER;
                    // Returning true takes the rest of the gesture from the content, so it arrives
                    // in onTouchEvent.
                    return true;
                }
                if (dy < -touchSlop && pullLoadEnable && isContentAtBottom()) {
                    mode = MODE_FOOTER;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mode == MODE_NONE) {
            // Outside a pull, the container handles touches as a plain LinearLayout.
            return super.onTouchEvent(e);
        }
        float dy = e.getY() - lastMotionY;
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_HEADER) {
                    // Half the drag distance, never negative. Example: dragging 400 px down shows
                    // a 200 px header, which at a 180 px threshold reads as release to refresh.
                    int height = Math.max(0, (int) (dy / 2));
                    setViewHeight(headerView, height);
                    setHeaderState(height >= threshold ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                } else {
                    // The footer works the same way with an upward drag.
                    int height = Math.max(0, (int) (-dy / 2));
                    setViewHeight(footerView, height);
                    footerState = height >= threshold ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                    footerView.setText(footerState == RELEASE_TO_REFRESH ? R.string.release_to_refresh : R.string.pull_loading);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == MODE_HEADER) {
                    if (headerState == RELEASE_TO_REFRESH) {
                        // Refreshes only when released past the threshold; otherwise the view
                        // collapses and nothing loads.
                        headerRefreshing();
                    } else {
                        setViewHeight(headerView, 0);
                    }
                } else {
                    if (footerState == RELEASE_TO_REFRESH) {
                        footerRefreshing();
                    } else {
                        setViewHeight(footerView, 0);
                    }
                }
                mode = MODE_NONE;
                return true;
        }
        return true;
    }

    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Params exist once onFinishInflate has added the view; before that the call does nothing.
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    private void setHeaderState(int state) {
        headerState = state;
        // The state indexes headerTextRes, so the array must hold at least three entries.
        headerStatusText.setText(headerTextRes[state]);
    }

    private void headerRefreshing() {
        setHeaderState(REFRESHING);
        // Keeps the header open at threshold height until onHeaderRefreshComplete.
        setViewHeight(headerView, threshold);
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh();
        }
    }

    private void footerRefreshing() {
        footerState = REFRESHING;
        // Keeps the footer open at threshold height until onFooterRefreshComplete.
        setViewHeight(footerView, threshold);
        footerView.setText(R.string.refreshing);
        if (onFooterRefreshListener != null) {
            onFooterRefreshListener.onFooterRefresh();
        }
    }

    public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
        this.onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(HeaderRefreshListener listener) {
        this.onFooterRefreshListener = listener;
    }

    /**
     * Ends a pull-down refresh: hides the header and keeps the time of this refresh.
     */
    public void onHeaderRefreshComplete() {
        setViewHeight(headerView, 0);
        setHeaderState(PULL_TO_REFRESH);
        updateLastRefreshTime();
    }

    public void onFooterRefreshComplete() {
        // Only collapses the footer and unblocks pulls; no refresh time is stored for footer
        // loads.
        footerState = PULL_TO_REFRESH;
        setViewHeight(footerView, 0);
    }

    public void setPullRefreshEnable(boolean enable) {
        // Only stops new pulls from starting; a refresh already in progress is not affected.
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    /**
     * Shows the text under the list saying there is nothing more to load.
     */
    public void enableNoMoreDataView(String text) {
        noMoreDataView.setText(text);
        noMoreDataView.setVisibility(View.VISIBLE);
    }

    public void disableNoMoreDataView() {
        noMoreDataView.setVisibility(View.GONE);
    }

    /**
     * The three header texts: pull, release, refreshing.
     */
    public void setHeaderTextRes(int[] headerTextRes) {
        this.headerTextRes = headerTextRes;
        // Re-applies the current state so the new text shows at once.
        setHeaderState(headerState);
    }

    /**
     * Names the view under which its last refresh time is kept.
     */
    public void setViewName(String viewName) {
        this.viewName = viewName;
        // Shows the stored time, or the current time when none is stored yet.
        headerTimeText.setText(getResources().getString(R.string.last_refresh) + getLastRefreshTime());
    }

    private String getLastRefreshTime() {
        SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        SharedPreferences st = getContext().getSharedPreferences("PLAN", Context.MODE_PRIVATE);
        // The key is "LAST_REFRESH_TIME" plus the view name, e.g. "LAST_REFRESH_TIMEmyplan". When
        // the key is absent, the current time is returned formatted but not stored.
        return st.getString("LAST_REFRESH_TIME" + viewName, fmt.format(new Date()));
    }

    public void updateLastRefreshTime() {
        if (!TextUtils.isEmpty(viewName)) {
            SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the read below already sees the new time.
            getContext().getSharedPreferences("PLAN", Context.MODE_PRIVATE).edit()
                    .putString("LAST_REFRESH_TIME" + viewName, fmt.format(new Date())).apply();
            headerTimeText.setText(getResources().getString(R.string.last_refresh) + getLastRefreshTime());
        }
    }
}
