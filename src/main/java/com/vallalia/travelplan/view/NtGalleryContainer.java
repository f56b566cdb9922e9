/*
 * ViewPager over a list of PoiImage pages, with its paging state, tracker and tap listener kept in
 * public fields. setPhotos stores the photos and the selected index. If the tracker is a
 * PoiGalleryTracker, it passes both to it, then installs a GalleryPagerAdapter built on this view.
 * Touch dispatch lets the pager see multi-finger events even after a child has asked it not to
 * intercept.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vallalia.travelplan.common.view.CmTrackContainer;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

public class NtGalleryContainer extends ViewPager {
    public List<PoiImage> photoList;
    public int currentPosition;
    public int pageStart;
    public int pageEnd;
    public int pendingPosition;
    public int pendingCount;
    public CmTrackContainer tracker;
    public com.vallalia.travelplan.rely.me.relex.photodraweeview.OnViewTapListener zoomListener;
    /** Optional strip of thumbnails kept on the selected page; null when the screen has none. */
    public android.widget.AbsSpinner thumbnailView;
    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent.
     */
    private boolean disallowIntercept = false;

    public NtGalleryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a child has disallowed interception, a multi-pointer event is dispatched with
        // interception briefly allowed again. The child's request is then restored, so the pager's
        // own intercept logic sees that event.
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            // 多点触摸
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public final void setPhotos(List<PoiImage> photos, int selectedPosition) {
        this.photoList = photos;
        this.currentPosition = selectedPosition;
        if (tracker instanceof PoiGalleryTracker) {
            PoiGalleryTracker poiTracker = (PoiGalleryTracker) this.tracker;
            poiTracker.trackerWithPoiImageList(this.photoList, currentPosition);
        }
        setAdapter(new GalleryPagerAdapter(this));
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // A positive pendingPosition posts PendingPositionRunnable to the view's message queue, so
        // it runs after setAdapter returns. A value of 0 or less posts nothing.
        if (pendingPosition > 0) {
            post(new PendingPositionRunnable(this));
        }
    }
}
