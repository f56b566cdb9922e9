/*
 * A RelativeLayout that hosts one overlay view at a time over the pager; show and
 * addSubViewWithFillParent replace its contents, and hidden clears it, hides it and resets both
 * flags to their defaults.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vallalia.travelplan.travelplan.util.Releasable;

public class TPGlobalExternalContainer extends RelativeLayout
    implements Releasable {

    private TPGlobalPagerContainer yGlobalPagerContainer;

    /**
     * While true, touches that no child consumes are swallowed, and a finger lifted or cancelled
     * on the bare container hides it.
     */
    private boolean isInterceptOnTouchEvent = true;

    private boolean isInterceptBackKeyPress;

    public TPGlobalExternalContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Adds the view sized to fill the container; a null view still clears it but leaves visibility
     * unchanged.
     */
    public void addSubViewWithFillParent(View subView){
        if (getChildCount() > 0){
            removeAllViews();
        }

        if (subView != null) {

            addView(subView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            setVisibility(View.VISIBLE);
        }

    }

    public void hidden(){

        if (getChildCount() > 0){
            removeAllViews();
        }
        setVisibility(View.GONE);
        setInterceptOnTouchEvent(true);
        setInterceptBackKeyPress(false);
    }

    public boolean isInterceptBackKeyPress() {
        return isInterceptBackKeyPress;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (yGlobalPagerContainer != null){
            // Every touch reaching this container stops the pager from intercepting, so horizontal
            // moves inside the overlay do not switch pages.
            yGlobalPagerContainer.requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouchEventConsume;
        if (isInterceptOnTouchEvent){
            switch (event.getAction()){
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    hidden();
                    break;
            }
            isTouchEventConsume = true;
        }
        else {
            // Returning false lets the parent offer the touch to other views.
            isTouchEventConsume = false;
        }
        return isTouchEventConsume;
    }

    @Override
    public void release() {
        yGlobalPagerContainer = null;
    }

    public void setGlobalPagerContainer(TPGlobalPagerContainer pagerContainer) {
        this.yGlobalPagerContainer = pagerContainer;
    }

    public void setInterceptBackKeyPress(boolean interceptBackKeyPress) {
        isInterceptBackKeyPress = interceptBackKeyPress;
    }

    public void setInterceptOnTouchEvent(boolean interceptOnTouchEvent) {
        isInterceptOnTouchEvent = interceptOnTouchEvent;
    }

    public void show(View view){
        if (getChildCount() > 0){
            removeAllViews();
        }

        if (view != null) {

            // Unlike addSubViewWithFillParent, the view keeps its own or default layout params.
            addView(view);
            setVisibility(View.VISIBLE);
        }
    }
}
