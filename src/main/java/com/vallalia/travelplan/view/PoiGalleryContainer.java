/*
 * A horizontal image pager that reads its pages from the public images list. setImages stores the
 * list and rebuilds the optional tracker, with at most trackLimit spots. On the first call it
 * creates the adapter, which is given this container; on later calls it only refreshes that
 * adapter. Either way it then jumps to initialPosition without animation. The constructor attaches
 * a page-change listener that is also handed this container, and touches with several fingers are
 * dispatched with parent interception briefly allowed.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallalia.travelplan.listener.PoiWrapperClickListener;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

public class PoiGalleryContainer extends ViewPager implements View.OnClickListener {

    public List<PoiImage> images;
    public PoiGalleryTracker tracker;
    public int firstCount;
    public int secondCount;
    public int initialPosition;
    public int thirdCount;
    /**
     * The most tracker spots setImages asks for; an 8-image list still shows only 5 spots.
     */
    public int trackLimit = 5;

    public PoiWrapperClickListener clickListener;

    protected PoiGalleryPagerAdapter adapter;

    protected boolean disallowIntercept = false;

    public PoiGalleryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        addOnPageChangeListener(new PoiGalleryPageChangeListener(this));
    }
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret;
        // While a child holds interception off and more than one finger is down, the flag is
        // lifted for this dispatch only, so this pager and its parents may intercept. It is then
        // set back to true.
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            ret = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
        } else {
            ret = super.dispatchTouchEvent(ev);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onGalleryClick(getCurrentItem(), null);
        }
    }

    public final void setImages(List<PoiImage> images) {
        this.images = images;
        if (tracker != null) {
            tracker.trackerWithPoiImageList(this.images, trackLimit);
        }
        // The adapter is built once and reused, so later lists only trigger notifyDataSetChanged
        // before the same jump to initialPosition.
        if (adapter == null) {
            adapter = new PoiGalleryPagerAdapter(this);
            setAdapter(adapter);
            setCurrentItem(initialPosition, false);
        } else {
            adapter.notifyDataSetChanged();
            setCurrentItem(initialPosition, false);
        }
    }
}
