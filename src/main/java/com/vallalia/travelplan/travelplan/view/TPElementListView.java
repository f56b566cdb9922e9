/*
 * A ListView that is its own scroll listener. Each scroll either notifies the shared
 * TPFollowDelegateVC or records the offset, repositions the attached TPElementListFloatView, and,
 * when the pager reports page 0, registers or clears this list as the follow delegate depending on
 * whether it is scrolled to its end. Idle scroll states sync TPRouteElementListContainer to the
 * first visible position, and setSelectionAndCancelFollow turns following off until the next drag.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ViewBinder;
import com.vallalia.travelplan.travelplan.delegate.RequestOffsetProvider;
import com.vallalia.travelplan.travelplan.delegate.vc.TPFollowDelegateVC;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

public class TPElementListView extends ListView
    implements AbsListView.OnScrollListener,RequestOffsetProvider,Releasable {


    protected TPElementListFloatView yElementListFloatView;

    /**
     * Offset saved by onScroll while following is off, served through getLastRequestOffset.
     */
    protected int yLastRequestOffset;
    protected boolean isOnTouchEventEnabled;
    protected boolean isFollow;

    public TPElementListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewBinder.bind(this);
        setOnScrollListener(this);
        setFollow(true);
    }

    @Override
    public int getLastRequestOffset() {
        return yLastRequestOffset;
    }

    /**
     * Returns 0 when the view is null, has no params, or its params are not margin params.
     */
    protected int getMarginTop(View view){

        int marginTop = 0;
        try {
            if (view != null){
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (params != null){
                    marginTop = params.topMargin;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return marginTop;
    }

    public int getObjectHeight(){

        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        final int objectHeight;
        if (params != null){
            int height = getHeight();
            // Height plus top margin, e.g. 800 + 40 = 840.
            objectHeight = height + params.topMargin;
        }
        else {
            objectHeight = getHeight();
        }
        return objectHeight;
    }

    @Override
    public int getRequestOffset() {
        return computeVerticalScrollOffset();
    }

    public int getRequestOffset(int topMarginHeight) {
        int offset = computeVerticalScrollOffset();
        int extend = computeVerticalScrollExtent();
        int range  = Math.max(computeVerticalScrollRange(), 1); //除数，不能为0

        // The offset is stretched by extent / (range - extent) so that at the bottom it reaches
        // the full range, then scaled to the travel height: offset 300, extent 500, range 2000
        // gives p 100 and offset 400, and with height 1000 and margin height 100, 400 * 900 / 2000
        // = 180; offset 1500 gives exactly 900.
        float p = 1.0f * offset * extend / (range - extend);
        if (p > 0){
            offset += (int)p;
        }

        return offset * (getHeight() - topMarginHeight) / range;
    }

    /**
     * These wrappers expose the protected compute methods to TPElementListFloatView.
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
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

       // While following, the shared delegate is told of the scroll; after
       // setSelectionAndCancelFollow the offset is recorded instead.
       if (isFollow()){
            TPFollowDelegateVC.getInstance().onFollow(0,0);
        }
        else {
            setLastRequestOffset(getRequestOffset());
        }


        // isCanShown requires extent < range, which keeps the range - extent divisor in
        // getRequestOffset(int) nonzero.
        if (yElementListFloatView != null && yElementListFloatView.isCanShown()) {
            yElementListFloatView.updateFloatViewLocation(getMarginTop(TPElementListView.this));
        }

        if (TPGlobalPagerContainer.getCurrentItem(getRootView()) == 0) {
            // When the last item is visible and the last child's bottom equals this view's bottom
            // less its top margin, the list is at its end and the follow delegate is cleared;
            // otherwise this list registers itself.
            if (firstVisibleItem + visibleItemCount == totalItemCount){

                View view = getChildAt(getChildCount() - 1);
                if (view != null &&
                    view.getBottom() == (getBottom() - getMarginTop(this))) {
                    TPFollowDelegateVC.getInstance().setFollowDelegateDC(null);
                }
                else {
                    TPFollowDelegateVC.getInstance().setFollowDelegateDC(TPElementListView.this);
                }
            }
            else {
                TPFollowDelegateVC.getInstance().setFollowDelegateDC(TPElementListView.this);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {


        if (yElementListFloatView != null) {

            yElementListFloatView.onScrollStateChanged(scrollState);
        }

        switch (scrollState){
            case OnScrollListener.SCROLL_STATE_IDLE:

                // The route container is looked up by id in the root view on each idle state, and
                // nothing happens if it is absent.
                TPRouteElementListContainer elementListContainer = (TPRouteElementListContainer)getRootView().findViewById(R.id.yRouteElementListContainer);
                if (elementListContainer != null){

                    elementListContainer.setSelectionByPosition(getFirstVisiblePosition());

                }

                break;

            case OnScrollListener.SCROLL_STATE_FLING:
            default:
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handles scrolling first; a drag turns following back on, and with touch
        // forwarding enabled a move at offset 0 is reported to the delegate.
        boolean isTouchEventConsume = super.onTouchEvent(event);
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:

                setFollow(true);

                if (isOnTouchEventEnabled() && computeVerticalScrollOffset() == 0) {
                    TPFollowDelegateVC.getInstance().onTouchEvent(0);
                }

                break;
            default:
                //繁琐的事情，交给onScroll/onScrollStateChanged来做了
                break;
        }

        return isTouchEventConsume;
    }

    @Override
    public void release() {
        setOnScrollListener(null);
        setOnItemClickListener(null);
        ReleaseUtil.release(yElementListFloatView);

        yElementListFloatView = null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (yElementListFloatView != null){
            // Puts the first item's day and date in the bubble text without making the bubble
            // visible.
            yElementListFloatView.setElementListFloatRouteContainer(0, false);
        }
    }

    public void setElementListFloatView(TPElementListFloatView elementListFloatView) {
        this.yElementListFloatView = elementListFloatView;
        if (yElementListFloatView != null){
            yElementListFloatView.setElementListView(this);
            // The back-reference must be set before reload, which resets the thumb image and the
            // bubble margin.
            yElementListFloatView.reload();
        }
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    @Override
    public void setLastRequestOffset(int offset) {
        this.yLastRequestOffset = offset;
    }

    @Override
    public void setOnTouchEventEnabled(boolean isOnTouchEventEnabled) {
        this.isOnTouchEventEnabled = isOnTouchEventEnabled;
    }

    public void setSelectionAndCancelFollow(int dayOrder){
        // Touch forwarding is enabled only for position 0, and SelectionRunnable is posted to run
        // on a later pass of the UI thread, after this selection.
        setSelection(dayOrder);
        setFollow(false);
        setOnTouchEventEnabled(dayOrder == 0);
        post(new SelectionRunnable(this));
    }
}
