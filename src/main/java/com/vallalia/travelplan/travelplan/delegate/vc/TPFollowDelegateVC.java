/*
 * Moves two containers in the activity's layout by changing their top margins, so that a content
 * container and a preview container follow the offset of a scrolling list. Follow ranges come from
 * the measured heights of the key-point, pager-switch, route and preview containers. The first
 * MEASURE_RETRY_TIME calls to onFollow only re-measure these ranges. Later calls turn the change
 * in the provider's request offset into a margin delta: a positive delta moves the views down, a
 * negative one moves them up, and the new offset is stored afterwards. setGlobalActivity and
 * setFollowDelegateDC must be called before anything moves, and release clears both and re-arms
 * measuring.
 */
package com.vallalia.travelplan.travelplan.delegate.vc;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ScreenUtil;
import com.vallalia.travelplan.travelplan.delegate.FollowDelegate;
import com.vallalia.travelplan.travelplan.delegate.RequestOffsetProvider;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.LogUtil;

import java.util.Arrays;

/**
 * One shared instance holds the activity, the offset provider and the measured ranges, so every
 * caller of getInstance sees and changes the same state.
 */
public class TPFollowDelegateVC implements FollowDelegate, Releasable {

    /**
     * 精度
     */
    public static final int PRECISION = 1;

    /**
     * Number of onFollow calls that only measure; with 3, the first three calls compute ranges and
     * return without moving anything.
     */
    public static final int MEASURE_RETRY_TIME = 3;
    /**
     * 当前布局测量的重试次数
     */
    public int yMeasureRetryTimes = MEASURE_RETRY_TIME;

    /**
     * Created eagerly and never replaced; release resets its state rather than discarding it.
     */
    private static final TPFollowDelegateVC _instance = new TPFollowDelegateVC();
    protected static final String TAG = TPFollowDelegateVC.class.getSimpleName();

    /**
     * Index 0 is the lowest top margin the content container may reach when moving up, and index 1
     * is the highest it may reach when moving down.
     */
    protected int[] yGlobalFollowRange = new int[2];
    /**
     * Index 0 is the lowest top margin of the preview container when moving up, and index 1
     * (always 0) is its highest when moving down.
     */
    protected int[] yGlobalPreviewFollowRange = new int[2];
    protected Activity yGlobalActivity;
    protected RequestOffsetProvider yFollowDelegateDC;
    /**
     * Subtracted in onFollow from the preview container's global bottom edge to turn a screen
     * position into a margin limit.
     */
    protected int yStatusBarHeight = 0;


    public static final TPFollowDelegateVC getInstance() {
        return _instance;
    }

    /**
     * A view that has not been laid out reports height 0, which is why onFollow repeats this
     * several times. Example: key point 600, switch 100, route 200 and preview 150 give a follow
     * range of [300, 150] and a preview range of [450, 0].
     */
    protected void computeFollowRanges() {
        // 获取各区域高度
        int keyPointContainerHeight = getHeight(R.id.yGlobalKeyPointContainer);
        int keyPointSwitchContainerHeight = getHeight(R.id.yGlobalPagerSwitchContainer);
        int keyPointRouteContainerHeight = getHeight(R.id.yGlobalRouteContainer);
        int previewContainerHeight = getHeight(R.id.yGlobalPreviewContainer);

        // 计算进行跟随布局时的跟随区间
        yGlobalFollowRange[0] = keyPointContainerHeight - keyPointSwitchContainerHeight - keyPointRouteContainerHeight;
        yGlobalFollowRange[1] = previewContainerHeight;

        // 计算当预览布局可见时的时的跟随区间
        yGlobalPreviewFollowRange[0] = keyPointContainerHeight - previewContainerHeight;
        yGlobalPreviewFollowRange[1] = 0;
    }

    protected void dumpFollowRanges() {
        LogUtil.log("%s::yGlobalFollowRange::%s, yGlobalPreviewFollowRange::%s", TAG, Arrays.toString(yGlobalFollowRange), Arrays.toString(yGlobalPreviewFollowRange));
    }

    protected void dumpRequestOffset(int requestOffset, int topMarginValue) {
        if (yFollowDelegateDC != null) {
            LogUtil.log("%s::topMarginValue::%d, requestOffset::%d, yLastRequestOffset::%d", TAG, topMarginValue, requestOffset, getLastRequestOffset());
        }
    }

    protected View findViewById(int id) {
        return yGlobalActivity == null ? null : yGlobalActivity.findViewById(id);
    }

    /**
     * Moving up uses range index 0 as a lower bound, and moving down uses index 1 as an upper
     * bound.
     */
    protected int followContentContainer(int rawRequestOffset, boolean up) {
        return followContentContainer(rawRequestOffset, up, up ? yGlobalFollowRange[0] : yGlobalFollowRange[1]);
    }

    /**
     * Up clamps with max and down clamps with min. Example: margin 200, offset -80, floor 150
     * gives max(120, 150) = 150. It returns the new margin, or 0 when the view, its params or the
     * cast fail, so a return of 0 cannot be told apart from a real margin of 0.
     */
    protected int followContentContainer(int rawRequestOffset, boolean up, int floor) {
        try {
            final View contentContainer = findViewById(R.id.yGlobalContentContainer);
            if (contentContainer != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
                if (layoutParams != null) {
                    int rst = layoutParams.topMargin;
                    if (up) {
                        layoutParams.topMargin = Math.max(layoutParams.topMargin + (rawRequestOffset * PRECISION), floor);
                    } else {
                        layoutParams.topMargin = Math.min(layoutParams.topMargin + (rawRequestOffset * PRECISION), floor);
                    }
                    // Skipping setLayoutParams when nothing changed avoids requesting a relayout
                    // on every scroll event that hits a bound.
                    if (rst == layoutParams.topMargin) {
                        return rst;
                    }
                    contentContainer.setLayoutParams(layoutParams);
                    return layoutParams.topMargin;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same clamping as followContentContainer, but the bounds are the preview range: down to index
     * 0 when moving up, and up to 0 when moving down.
     */
    protected int followPreviewContainer(int rawRequestOffset, boolean up) {
        try {
            final View previewContainer = findViewById(R.id.yGlobalPreviewContainer);
            if (previewContainer != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) previewContainer.getLayoutParams();
                if (layoutParams != null) {
                    int rst = layoutParams.topMargin;
                    if (up) {
                        layoutParams.topMargin = Math.max(layoutParams.topMargin + (rawRequestOffset * PRECISION), yGlobalPreviewFollowRange[0]);
                    } else {
                        layoutParams.topMargin = Math.min(layoutParams.topMargin + (rawRequestOffset * PRECISION), yGlobalPreviewFollowRange[1]);
                    }
                    if (rst == layoutParams.topMargin) {
                        return rst;
                    }
                    previewContainer.setLayoutParams(layoutParams);
                    return layoutParams.topMargin;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the top or bottom edge in global screen coordinates from the visible rect, or 0 when
     * the view is missing.
     */
    protected int getBoundary(int id, boolean top) {
        try {
            final View v = findViewById(id);
            if (v != null) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                return top ? rect.top : rect.bottom;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns 0 when no activity is set, the view is absent, or the view is not laid out yet.
     */
    protected int getHeight(int id) {
        int rst = 0;
        try {
            final View contentContainer = findViewById(id);
            if (contentContainer != null) {
                rst = contentContainer.getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    protected int getLastRequestOffset() {
        return yFollowDelegateDC == null ? 0 : yFollowDelegateDC.getLastRequestOffset();
    }

    /**
     * A layout param that is not a MarginLayoutParams throws a ClassCastException, which is caught
     * here and yields 0.
     */
    protected int getMarginTop(int id) {
        int rst = 0;
        try {
            final View contentContainer = findViewById(id);
            if (contentContainer != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
                if (layoutParams != null) {
                    rst = layoutParams.topMargin;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Each call moves the views by the difference between the previous and the current request
     * offset, then records the current one.
     */
    public void onFollow(int dx, int dy) {

        if (yFollowDelegateDC == null) {
            return;
        }

        // 重新测量跟随区间
        if (yMeasureRetryTimes-- > 0) {
            // The counter is read before it is decremented, so with the value 3, calls one to
            // three only measure and later calls move the views.
            computeFollowRanges();
            return;
        }

        // 移动的瞬时偏差
        int requestOffset = yFollowDelegateDC.getRequestOffset();
        // Example: last offset 50 and current 30 give +20, so the content moves down by 20.
        int marginValue = (yFollowDelegateDC.getLastRequestOffset() - requestOffset) * PRECISION;

        try {
            if (marginValue > 0) {
                // Once the offset passes the span of the preview range, the content's lower limit
                // becomes the preview's on-screen bottom instead of range index 1.
                if (requestOffset * PRECISION > Math.abs(yGlobalPreviewFollowRange[1] - yGlobalPreviewFollowRange[0])) {
                    followContentContainer(marginValue, false, getBoundary(R.id.yGlobalPreviewContainer, false) - yStatusBarHeight);
                } else {
                    followContentContainer(marginValue, false);
                    // The preview and key-point area only come back once the content's top has
                    // dropped below the preview's bottom, which is its margin plus its height.
                    if (getMarginTop(R.id.yGlobalContentContainer) > getMarginTop(R.id.yGlobalPreviewContainer) + getHeight(R.id.yGlobalPreviewContainer)) {
                        followPreviewContainer(marginValue, false);
                        translateKeyPointContainer(false);
                    }
                }

            } else if (marginValue < 0) {
                // The preview moves up only while the pager's top is at or above the key-point
                // container's bottom. Reaching preview range index 0 hides the key-point sub
                // content.
                if (getBoundary(R.id.yGlobalPagerContainer, true) <= getBoundary(R.id.yGlobalKeyPointContainer, true) + getHeight(R.id.yGlobalKeyPointContainer)) {
                    followPreviewContainer(marginValue, true);
                    if (getMarginTop(R.id.yGlobalPreviewContainer) == yGlobalPreviewFollowRange[0]) {
                        translateKeyPointContainer(true);
                    }
                }
                // The content container always follows upward, after the preview has had its turn.
                followContentContainer(marginValue, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Stored in finally so that the next delta is measured from this offset even if moving
            // the views threw.
            setLastRequestOffset(requestOffset);
        }
    }

    /**
     * Pushes the content down by a fixed 16 (4 squared) on each call, brings the preview back once
     * the content clears it, then updates whether the list may take touch events.
     */
    public void onTouchEvent(int contentRegion) {
        if (yFollowDelegateDC != null) {
            final double scale = 4;
            int requestOffset = (int) Math.pow(scale, 2);
            followContentContainer(requestOffset, false);

            if (getMarginTop(R.id.yGlobalContentContainer) > getMarginTop(R.id.yGlobalPreviewContainer) + getHeight(R.id.yGlobalPreviewContainer)) {
                followPreviewContainer(requestOffset, false);

                translateKeyPointContainer(false);
            }

            // 允许/取消列表滚动事件
            boolean state = getMarginTop(R.id.yGlobalContentContainer) < yGlobalFollowRange[1];
            state = state ? state : getMarginTop(R.id.yGlobalPreviewContainer) < yGlobalPreviewFollowRange[1];
            yFollowDelegateDC.setOnTouchEventEnabled(state);
        }
    }

    /**
     * Resetting the retry count makes the next onFollow measure the ranges again for the new
     * layout.
     */
    @Override
    public void release() {
        setMeasureRetryTimes(MEASURE_RETRY_TIME);
        yGlobalActivity = null;
        yFollowDelegateDC = null;
    }

    public void setFollowDelegateDC(RequestOffsetProvider followContract) {
        yFollowDelegateDC = followContract;
    }

    /**
     * Caches the status bar height; passing null keeps the previous height.
     */
    public void setGlobalActivity(Activity globalActivity) {
        yGlobalActivity = globalActivity;
        if (yGlobalActivity != null) {
            yStatusBarHeight = ScreenUtil.getStatusBarHeight(yGlobalActivity.getResources());
        }
    }

    protected void setLastRequestOffset(int requestOffset) {
        if (yFollowDelegateDC != null) {
            yFollowDelegateDC.setLastRequestOffset(requestOffset);
        }
    }

    protected void setMarginTop(int id, int margin) {
        try {
            final View contentContainer = findViewById(id);
            if (contentContainer != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = margin;
                    contentContainer.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMeasureRetryTimes(int measureRetryTimes) {
        yMeasureRetryTimes = measureRetryTimes;
    }

    /**
     * Same enable rule as the end of onTouchEvent, without moving anything.
     */
    public void setOnTouchEventEnabled() {
        if (yFollowDelegateDC != null) {
            // 允许/取消列表滚动事件
            boolean state = getMarginTop(R.id.yGlobalContentContainer) < yGlobalFollowRange[1];
            state = state ? state : getMarginTop(R.id.yGlobalPreviewContainer) < yGlobalPreviewFollowRange[1];
            yFollowDelegateDC.setOnTouchEventEnabled(state);
        }
    }

    /**
     * true hides the sub content and swaps to the centred title, and false reverses it. The
     * visibility checks make repeated calls with the same argument do nothing. The sub content is
     * found through the activity, so yGlobalActivity is non-null whenever it is used here.
     */
    protected void translateKeyPointContainer(boolean isRegionHovering) {
        ViewGroup keyPointSubContentContainer = (ViewGroup) findViewById(R.id.yGlobalKeyPointSubContentContainer);
        if (keyPointSubContentContainer != null) {
            if (isRegionHovering && keyPointSubContentContainer.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(yGlobalActivity.getApplicationContext(), R.anim.translate_key_point_sub_out);
                keyPointSubContentContainer.startAnimation(animation);
                keyPointSubContentContainer.setVisibility(View.GONE);
            } else if (!isRegionHovering && keyPointSubContentContainer.getVisibility() == View.GONE) {

                Animation animation = AnimationUtils.loadAnimation(yGlobalActivity.getApplicationContext(), R.anim.translate_key_point_sub_in);
                keyPointSubContentContainer.startAnimation(animation);
                keyPointSubContentContainer.setVisibility(View.VISIBLE);
            }
        }

        View oldView = findViewById(R.id.yGlobalKeyPointTitle);
        View newView = findViewById(R.id.yGlobalKeyPointCenterTitle);
        if (oldView != null && newView != null) {
            try {
                if (isRegionHovering && oldView.getVisibility() == View.VISIBLE) {
                    oldView.setVisibility(View.INVISIBLE);
                    newView.setVisibility(View.VISIBLE);

                    // This value is passed as the start offset. Example: old left 40 and new left
                    // 200 give -160, so the centred title is first drawn over the old title and
                    // slides 160 px into place.
                    int toXDelta = oldView.getLeft() - newView.getLeft();
                    TranslateAnimation translateAnimation = new TranslateAnimation(toXDelta, 0, 0, 0);
                    translateAnimation.setDuration(200);
                    newView.setAnimation(translateAnimation);
                } else if (!isRegionHovering && oldView.getVisibility() == View.INVISIBLE) {
                    oldView.setVisibility(View.VISIBLE);
                    newView.setVisibility(View.INVISIBLE);

                    int toXDelta = newView.getLeft() - oldView.getLeft();
                    TranslateAnimation translateAnimation = new TranslateAnimation(toXDelta, 0, 0, 0);
                    translateAnimation.setDuration(200);
                    oldView.setAnimation(translateAnimation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
