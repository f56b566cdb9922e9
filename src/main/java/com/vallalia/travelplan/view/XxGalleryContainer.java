/*
 * A ViewPager that shows a list of PoiImage pages through a GalleryAdapter and relays photo taps
 * to an outside listener. Callers chain setPhotoViewListener and setIndex, then call setImages.
 * setImages creates the adapter on its first call and only refreshes it on later calls, then emits
 * the stored index through an Rx scheduler chain. Both touch overrides swallow
 * IllegalArgumentException from the ViewPager, so a bad pointer event yields false instead of
 * escaping.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallalia.travelplan.dest.util.DestLogger;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.me.relex.photodraweeview.OnViewTapListener;

import java.util.List;

import rx.Observable;

public class XxGalleryContainer extends ViewPager implements OnViewTapListener {

    /**
     * Created by the first setImages call and null until then, which getCurrentItemImage checks.
     */
    protected GalleryAdapter adapter;

    /**
     * Read by setImages when it emits, so setIndex must be called before setImages for the new
     * value to be used.
     */
    protected int index;

    protected OnViewTapListener photoViewListener;

    public XxGalleryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            // If the superclass throws IllegalArgumentException, the event is reported as not
            // handled.
            ret = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = false;
        try {
            ret = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            try {
                // Logs where the first pointer's id is found in the event and how many pointers
                // the event holds; the inner catch keeps a failure of this logging from leaving
                // the handler.
                final int activePointerId = MotionEventCompat.getPointerId(event, 0);
                final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                DestLogger.log("IllegalArgumentException::pointerIndex::%d, pointerCount::%d", pointerIndex,
                        event.getPointerCount());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    public final XxGalleryContainer setPhotoViewListener(OnViewTapListener photoViewListener) {
        this.photoViewListener = photoViewListener;
        return this;
    }

    public final XxGalleryContainer setIndex(int index) {
        this.index = index;
        return this;
    }

    public final XxGalleryContainer setImages(int number, List<PoiImage> images) {
        if (adapter == null) {
            // The adapter gets this container as its tap listener, so taps on its pages arrive in
            // onPhotoViewTap.
            adapter =
                    new GalleryAdapter(number, images).setPhotoViewListener(this);
            setAdapter(adapter);

        } else {
            // The adapter already set on the pager is kept, and notifyDataSetChanged makes the
            // pager rebuild its pages for the new list.
            adapter.setIndex(number).setImages(images);
            adapter.notifyDataSetChanged();
        }

        // Emits the stored index, not number, to GalleryOnNext and GalleryOnError, each built with
        // this container.
        rx.Observable.just(index).compose(com.vallalia.travelplan.utils.rx.RxSchedulers.<Integer>applySchedulers())
                .subscribe(new GalleryOnNext(this), new GalleryOnError(this));

        return this;
    }

    /**
     * The image of the page shown now; null before setImages.
     */
    public PoiImage getCurrentItemImage() {
        return adapter == null ? null : adapter.getImage(getCurrentItem());
    }

    @Override
    public void onPhotoViewTap(View view, float x, float y) {
        // Taps are dropped when no listener has been set.
        if (photoViewListener != null) {
            photoViewListener.onPhotoViewTap(view, x, y);
        }
    }
}
