/*
 * Touch handling and layout share one number, offset: onInterceptTouchEvent decides whether a
 * gesture is a pull or a push and takes it from the target, onTouchEvent turns finger travel into
 * offset and reports it, and onLayout places target, header and footer from offset on each
 * requestLayout. setRefreshing and setLoadMore pin offset at the header or footer height until
 * they are called with false, and while either is on no new gesture is intercepted. Thresholds
 * come from the measured heights of the two containers, so they follow whatever views were set
 * into them.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout around one scrolling view (the target) with a header that is pulled down to refresh and
 * a footer that is pushed up to load more. A pull beyond the header height starts a refresh when
 * released (onRefresh), a push beyond the footer height starts loading (onLoadMore); the header or
 * footer stays shown until setRefreshing(false) or setLoadMore(false). With a PullEnterListener, a
 * pull beyond twice the header height calls onPullEnter instead of refreshing. A release that puts
 * the header back at rest tells the pull listener so (distance 0, not enabled). Pulls that start in
 * the no-intercept band at the top are left to the target.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * Offset moves half as far as the finger: a 300 px drag gives an offset of 150.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * The header and footer views live inside these containers, which the constructor adds as the
     * first children, so setHeaderView and setFooterView only swap their contents.
     */
    private final FrameLayout headerContainer;
    private final FrameLayout footerContainer;
    /**
     * Found by target() on first use and then kept.
     */
    private View target;
    /**
     * Finger travel a move must pass before it counts as a pull or a push.
     */
    private final int touchSlop;

    private SwipeRefreshListener pullRefreshListener;
    private SwipeLoadMoreListener pushLoadMoreListener;
    private PullEnterListener pullEnterListener;

    private boolean targetScrollWithLayout = true;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean enableLastItemPullUp = true;
    private boolean refreshing;
    private boolean loadingMore;

    /**
     * A band in pixels from the layout's top where a touch-down is left to the target; a height of
     * 0 turns it off.
     */
    private int noInterceptTop;
    private int noInterceptHeight;

    /** Current pull (positive, header) or push (negative, footer) offset in pixels. */
    private int offset;
    /**
     * Y of the touch-down; drag distances are measured from it, not from where the slop was
     * passed.
     */
    private float downY;
    private boolean pulling;
    private boolean pushing;
    /**
     * Set on a down inside the no-intercept band and kept for every move of that gesture.
     */
    private boolean ignoreGesture;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        footerContainer = new FrameLayout(context);
        addView(headerContainer);
        addView(footerContainer);
    }

    public void setOnPullRefreshListener(SwipeRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(SwipeLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    public void setOnPullEnterListener(PullEnterListener listener) {
        pullEnterListener = listener;
    }

    public void setHeaderView(View view) {
        headerContainer.removeAllViews();
        if (view != null) {
            headerContainer.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View view) {
        footerContainer.removeAllViews();
        if (view != null) {
            footerContainer.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setHeaderViewBackgroundColor(int color) {
        headerContainer.setBackgroundColor(color);
    }

    /** Whether the target moves with the header and footer (true) or stays where it is. */
    public void setTargetScrollWithLayout(boolean scrollWithLayout) {
        targetScrollWithLayout = scrollWithLayout;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean isLoadMoreEnabled() {
        return canLoadMore;
    }

    /** Whether a push at the end of the list may load more. */
    public void setEnableLastItemPullUp(boolean enable) {
        enableLastItemPullUp = enable;
    }

    public void setNoInterceptFromListTopHeightPixel(int height) {
        setNoInterceptFromListTopHeightPixel(0, height);
    }

    public void setNoInterceptFromListTopHeightPixel(int top, int height) {
        noInterceptTop = top;
        noInterceptHeight = height;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Shows the header in its refreshing place, or hides it; listeners are not called. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Turning refresh off keeps the offset of a pinned load-more footer and otherwise returns
        // it to 0; the measured height is 0 before the first measure.
        offset = refreshing ? headerContainer.getMeasuredHeight() : (loadingMore ? offset : 0);
        requestLayout();
    }

    /** Shows the footer in its loading place, or hides it; listeners are not called. */
    public void setLoadMore(boolean loadMore) {
        this.loadingMore = loadMore;
        // Negative because the footer is shown by shifting up; turning loading off keeps the
        // offset of a pinned refresh header.
        offset = loadMore ? -footerContainer.getMeasuredHeight() : (refreshing ? offset : 0);
        requestLayout();
    }

    /**
     * The target is the first child that is neither container, normally the child inflated after
     * the two the constructor added.
     */
    private View target() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerContainer && child != footerContainer) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View content = target();
        if (content != null) {
            // The target fills the padded area exactly; the containers get the full width and an
            // unspecified height, so they take the height of their content, which the pull and
            // push thresholds use.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), wrap);
        footerContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), wrap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        View content = target();
        if (content != null) {
            // With targetScrollWithLayout false only the header and footer move, sliding over the
            // target.
            int contentTop = top + (targetScrollWithLayout ? offset : 0);
            content.layout(left, contentTop, left + width, contentTop + height);
        }
        int headerHeight = headerContainer.getMeasuredHeight();
        int pull = Math.max(offset, 0);
        // The header's bottom edge sits at top plus pull: at rest it lies just above the visible
        // area, and a pull of 100 on a 100 px header brings it fully in.
        headerContainer.layout(left, top + pull - headerHeight, left + width, top + pull);
        int footerHeight = footerContainer.getMeasuredHeight();
        int push = Math.max(-offset, 0);
        // The footer's top sits push pixels above the bottom edge, so at rest it lies just below
        // the visible area.
        footerContainer.layout(left, top + height - push, left + width, top + height - push + footerHeight);
    }

    private boolean canTargetScrollUp() {
        View content = target();
        return content != null && content.canScrollVertically(-1);
    }

    private boolean canTargetScrollDown() {
        View content = target();
        return content != null && content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No new gesture starts while the header or footer is pinned.
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                pushing = false;
                // Both ends of the band count: with top 0 and height 200, a down at y 200 is left
                // to the target.
                ignoreGesture = noInterceptHeight > 0 && downY >= noInterceptTop
                        && downY <= noInterceptTop + noInterceptHeight;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ignoreGesture) {
                    return false;
                }
                float dy = ev.getY() - downY;
                // A downward move is a pull only once the target can't scroll further up; the else
                // lets a pull win, and a push also needs the target at its end and both load-more
                // flags on.
                if (dy > touchSlop && canRefresh && !canTargetScrollUp()) {
                    pulling = true;
                } else if (dy < -touchSlop && canLoadMore && enableLastItemPullUp && !canTargetScrollDown()) {
                    pushing = true;
                }
                break;
            default:
                break;
        }
        // True takes the rest of the gesture from the target; the down itself is never taken, as
        // both flags were just cleared.
        return pulling || pushing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an active pull or push the event goes to the ViewGroup's own handling, but the
        // down's Y is still kept as the distance origin.
        if (!pulling && !pushing) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
            }
            return pulling || pushing || super.onTouchEvent(ev);
        }
        int headerHeight = headerContainer.getMeasuredHeight();
        int footerHeight = footerContainer.getMeasuredHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // Example: header 100 px, finger 250 px below downY gives 125, so
                // onPullEnable(true).
                float dy = (ev.getY() - downY) * DRAG_RATE;
                if (pulling) {
                    // Clamped at 0, so dragging back past the start leaves the header at rest
                    // instead of turning the pull into a push.
                    offset = (int) Math.max(dy, 0);
                    if (pullRefreshListener != null) {
                        pullRefreshListener.onPullDistance(offset);
                        pullRefreshListener.onPullEnable(offset > headerHeight);
                    }
                } else {
                    // Clamped at 0 for the same reason, so a push never shows the header.
                    offset = (int) Math.min(dy, 0);
                    if (pushLoadMoreListener != null) {
                        pushLoadMoreListener.onPushDistance(-offset);
                        pushLoadMoreListener.onPushEnable(-offset > footerHeight);
                    }
                }
                requestLayout();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A cancel never starts a refresh, enter or load; it only returns the header or
                // footer to rest.
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pulling) {
                    pulling = false;
                    // Checked before the refresh case, so with a PullEnterListener a 450 px drag
                    // on a 100 px header (offset 225, above 200) enters instead of refreshing;
                    // without one the same drag refreshes.
                    if (released && pullEnterListener != null && offset > headerHeight * 2) {
                        offset = 0;
                        requestLayout();
                        pullEnterListener.onPullEnter();
                    } else if (released && offset > headerHeight) {
                        // The header is pinned at its height before onRefresh runs.
                        setRefreshing(true);
                        if (pullRefreshListener != null) {
                            pullRefreshListener.onRefresh();
                        }
                    } else {
                        setRefreshing(false);
                    }
                    // The enter case and a short or cancelled pull both leave offset 0 here
                    // (unless a load-more is pinned), clearing what the pull reported.
                    if (offset == 0 && !refreshing && pullRefreshListener != null) {
                        // the header is back at rest: what the pull showed goes
                        pullRefreshListener.onPullDistance(0);
                        pullRefreshListener.onPullEnable(false);
                    }
                } else {
                    pushing = false;
                    // Example: footer 80 px, finger 200 px up gives offset -100, past 80, so the
                    // release loads more.
                    if (released && -offset > footerHeight) {
                        setLoadMore(true);
                        if (pushLoadMoreListener != null) {
                            pushLoadMoreListener.onLoadMore();
                        }
                    } else {
                        setLoadMore(false);
                    }
                }
                return true;
            }
            default:
                // Other actions, such as an extra pointer, are taken without moving anything.
                return true;
        }
    }
}
