/*
 * Pages through a list of ads and appears to loop without end, and it also advances on its own
 * every five seconds. Once ads are bound it reports Integer.MAX_VALUE pages through
 * getVirtualCount, and toRealPosition maps any page back to an ad index with a modulo. bindAds
 * stores the ads and the tracker, rebuilds the tracker's dots and installs a GalleryPagerAdapter
 * built on this view. The auto-scroll subscription starts in the constructor, is cancelled on
 * detach and restarted on reattach. Clicks report the real ad index to the GlCreateClickListener.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallalia.travelplan.delegate.GlCreateClickListener;
import com.vallalia.travelplan.scenicarea.model.bean.SAAdBean;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class GlCreateGalleryContainer extends ViewPager implements View.OnClickListener {

    protected boolean disallowIntercept = false;

    protected GlCreateClickListener clickListener;

    public List<SAAdBean> ads;

    public GlCreateGalleryTracker tracker;

    private Subscription autoScroll;

    public GlCreateGalleryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new GalleryPageChangeListener(this));

        startAutoScroll();
    }

    private void startAutoScroll() {
        // The first tick comes after 5 seconds and then one comes every 5 seconds. The
        // Subscription is kept so that detaching can cancel it.
        autoScroll = Observable.interval(5, 5, TimeUnit.SECONDS)
                .compose(RxSchedulers.<Long>applySchedulers())
                .subscribe(new GalleryAutoScrollAction(this), new GalleryAutoScrollError(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started a timer, so one is restarted only after a detach has
        // cancelled it; this avoids running two timers at once.
        if (autoScroll.isUnsubscribed()) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        autoScroll.unsubscribe();
        super.onDetachedFromWindow();
    }

    public void setOnGlCreateClickListener(GlCreateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Records the flag so that dispatchTouchEvent knows a child has asked this pager not to
        // intercept.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // During multi-finger gestures while a child holds the disallow flag, the flag is cleared
        // for this one dispatch so the pager can intercept, and is then set again.
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onHeaderGalleryClick(v, toRealPosition(getCurrentItem()));
        }
    }

    public final void bindAds(List<SAAdBean> ads, GlCreateGalleryTracker tracker) {
        this.ads = ads;
        this.tracker = tracker;
        // The tracker must be non-null here. Its dots are rebuilt before the adapter is replaced.
        this.tracker.tracker(this.ads);
        setAdapter(new GalleryPagerAdapter(this));
    }

    protected final int getVirtualCount() {
        // Integer.MAX_VALUE virtual pages make swiping seem endless. Before bindAds the count is
        // 0.
        return ads == null ? 0 : Integer.MAX_VALUE;
    }

    protected final int toRealPosition(int position) {
        // For example, with 3 ads virtual page 7 maps to 7 % 3 = 1. Before bindAds the position is
        // returned unchanged.
        return ads == null ? position : (position % ads.size());
    }
}
