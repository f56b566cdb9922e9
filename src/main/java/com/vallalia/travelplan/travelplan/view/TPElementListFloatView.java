/*
 * A scroll thumb for TPElementListView that also drives a floating route bubble held in its parent
 * layout. The list pushes scroll states and positions into it, while dragging the thumb maps the
 * finger's screen Y to a list position, scrolls the list there and shows that item's day and date
 * in the bubble. The parent container is captured on the first layout and moved by changing its
 * top margin. setElementListView must be called before scroll updates arrive, and release drops
 * both references.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.Releasable;

public class TPElementListFloatView extends ImageView
        implements Releasable {


    /**
     * Set by TPElementListView.setElementListFloatView; isCanShown and updateFloatViewLocation use
     * it directly, so it must be set before they run.
     */
    private TPElementListView yElementListView;

    private ViewGroup yElementListFloatContainer;
    /**
     * Parent height captured once on the first layout; later size changes are not picked up.
     */
    private int yElementListFloatContainerHeight;

    /**
     * Defaults to true from the constructor; when false, touches take the normal ImageView path
     * and scroll states are ignored.
     */
    private boolean handelTouchEvent;


    public TPElementListFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHandelTouchEvent(true);
    }


    private void setElementListFloatRoute(int dayOrder) {
        if (yElementListFloatContainer != null){
            TextView landingRoute = (TextView)yElementListFloatContainer.findViewById(R.id.yElementListFloatRoute);
            if (landingRoute != null) {
                final int contentId;
                // A non-negative day order shows the day header with a one-based number, so day
                // order 0 formats as day 1; a negative value shows the collected-POI text instead.
                if (dayOrder >= 0){
                    contentId = R.string.tp_element_list_header_date;
                    landingRoute.setText(getContext().getString(contentId,dayOrder + 1));
                }
                else {
                    contentId = R.string.tp_poi_collect;
                    landingRoute.setText(contentId);
                }

            }
        }
    }

    private void setElementListFloatRouteContainerVisible(int visibility) {
        if (yElementListFloatContainer != null){
            View yElementListFloatRouteContainer = yElementListFloatContainer.findViewById(R.id.yElementListFloatRouteContainer);
            if (yElementListFloatRouteContainer != null) {

                // Any value other than VISIBLE hides the bubble as INVISIBLE, keeping its layout
                // space, and attaches the alpha_gone animation.
                if (visibility == View.VISIBLE){
                    yElementListFloatRouteContainer.setVisibility(visibility);
                }
                else {
                    yElementListFloatRouteContainer.setVisibility(View.INVISIBLE);
                    yElementListFloatRouteContainer.setAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.alpha_gone));
                }
            }

        }
    }

    private void setElementListFloatRouteDate(int dayOrder, long date) {
        if (yElementListFloatContainer != null){
            TextView landingDate = (TextView)yElementListFloatContainer.findViewById(R.id.yElementListFloatRouteDate);
            if (landingDate != null) {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) landingDate.getLayoutParams();
                final int contentId;
                // Weight 1 lets the date take the row's spare width; a negative day order clears
                // the text and weight 0 gives it no share. The date's layout params must be
                // LinearLayout params.
                if (dayOrder >= 0){
                    contentId = R.string.tp_date_format_2;
                    landingDate.setText(DateUtils.format(date, getContext().getString(contentId)));
                    layoutParams.weight = 1.0f;
                }
                else {
                    contentId = R.string.tp_date_format_2;
                    landingDate.setText("");
                    layoutParams.weight = 0.0f;
                }
                landingDate.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean consume;

        if (! isHandelTouchEvent()){
            consume = super.dispatchTouchEvent(ev);
        }
        else {
            // While handling, every event is consumed: down shows the scrolling image, up or
            // cancel fades the bubble and switches to the idle image.
            consume = true;

            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    setVisibility(VISIBLE);

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setElementListFloatRouteContainerVisible(View.INVISIBLE);
                    setVisibility(INVISIBLE);

                    break;
                case MotionEvent.ACTION_MOVE:

                    int eventY = (int)ev.getRawY();
                    if (yElementListFloatContainer != null && yElementListView != null){

                        int[] location = new int[2];
                        try {
                            yElementListView.getLocationOnScreen(location);

                            // Maps the finger's offset from the list top to an item index: with
                            // list top 100, height 1000, 50 items and raw Y 600, (600 - 100) /
                            // 1000 * 50 = 25, so position 25 is selected and shown.
                            setElementListFloatRouteContainer((int) ((eventY - location[1]) * 1.0f / yElementListView.getHeight() * yElementListView.getCount()), true);
                        } catch (Exception e) {
                            //todo:暂时借此屏蔽getLocationOnScreen引发的异常

                        }
                    }

                    break;
            }
        }

        return consume;
    }

    /**
     * True only when the list has been laid out and its content is longer than its visible extent,
     * so it can actually scroll.
     */
    public boolean isCanShown() {

        return yElementListView.getHeight() != 0 &&
            yElementListView.getVerticalScrollExtent() != 0 &&
            (yElementListView.getVerticalScrollExtent() < yElementListView.getVerticalScrollRange());
    }

    public boolean isHandelTouchEvent() {
        return handelTouchEvent;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The parent becomes the bubble container on the first layout where it exists; it must be
        // a ViewGroup with margin layout params for reload and updateFloatViewLocation.
        if (yElementListFloatContainer == null){
            yElementListFloatContainer = (ViewGroup)getParent();
            if (yElementListFloatContainer != null){
                yElementListFloatContainerHeight = yElementListFloatContainer.getHeight();
            }
        }
    }

    public void onScrollStateChanged(int scrollState){
        if (isHandelTouchEvent()){
            switch (scrollState){
                // Idle shows the idle image; touch scroll and fling fall to the default branch and
                // show the scrolling image.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    setVisibility(INVISIBLE);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                default:
                    setVisibility(VISIBLE);
                    break;


            }
        }

    }

    @Override
    public void release() {
        yElementListView = null;
        yElementListFloatContainer = null;
    }

    public void reload() {
        // Resets to the idle image and moves the bubble container back to the top by zeroing its
        // top margin.
        setVisibility(INVISIBLE);

        if (yElementListFloatContainer != null){
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)yElementListFloatContainer.getLayoutParams();
            if (layoutParams != null){
                layoutParams.topMargin = 0;
                yElementListFloatContainer.setLayoutParams(layoutParams);
            }
        }
    }

    public void setElementListFloatRouteContainer(int pos,boolean visible) {

        if (yElementListView != null) {
            // Selecting the position scrolls the list, and the item there must be a
            // TPElementPinned. With visible false only the texts change, as setAdapter does for
            // position 0.
            yElementListView.setSelection(pos);

            TPElementPinned pinned = (TPElementPinned) yElementListView.getItemAtPosition(pos);
            if (pinned != null){
                setElementListFloatRoute(pinned.getDayOrder());
                setElementListFloatRouteDate(pinned.getDayOrder(), pinned.getDate());
                if (visible) {
                    setElementListFloatRouteContainerVisible(View.VISIBLE);
                }
            }
        }
    }

    public void setElementListView(TPElementListView elementListView) {
        this.yElementListView = elementListView;
    }

    public void setHandelTouchEvent(boolean handelTouchEvent) {
        this.handelTouchEvent = handelTouchEvent;
    }

    @Override
    public void setVisibility(int visibility) {
        // INVISIBLE never hides this view: VISIBLE and INVISIBLE only swap the image and make sure
        // the view is shown, so only GONE takes it out of sight.
        switch (visibility){
            case GONE:
                super.setVisibility(visibility);

                break;
            case VISIBLE:
                setImageResource(R.drawable.tp_element_list_scroll);

                if (getVisibility() != VISIBLE) {
                    super.setVisibility(VISIBLE);
                }

                break;

            case INVISIBLE:
                setImageResource(R.drawable.tp_element_list_scroll_idle);
                if (getVisibility() != VISIBLE) {
                    super.setVisibility(VISIBLE);
                }
                break;
        }
    }

    public void updateFloatViewLocation(int ytttt){
        // onScroll passes the list's top margin as ytttt. The target is the smallest of the scaled
        // offset, the room below the container, and the list bottom less that margin and the
        // cached height; e.g. pos 900, list height 1000, container 120, bottom 1100, margin 100
        // gives min(900, 880, 880) = 880.
        int pos = yElementListView.getRequestOffset(yElementListFloatContainerHeight);
        if (pos >= 0 &&
            yElementListFloatContainer != null){
            int acceptPos = Math.min(Math.min(pos, yElementListView.getHeight() - yElementListFloatContainer.getHeight()), (yElementListView.getBottom() - ytttt) - yElementListFloatContainerHeight);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) yElementListFloatContainer.getLayoutParams();

            //位移超过 10 时才更新 yElementListFloatContainer 的位置
            if (lp != null &&
                lp.topMargin != acceptPos &&
                Math.abs(lp.topMargin - acceptPos) > 10) {
                lp.topMargin = acceptPos;
                yElementListFloatContainer.setLayoutParams(lp);
            }

        }
    }

}
