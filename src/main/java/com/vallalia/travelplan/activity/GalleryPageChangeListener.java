/*
 * Forwards each selected page index to the gallery activity's onGallerySelected. Scroll progress
 * and scroll state changes are ignored.
 */
package com.vallalia.travelplan.activity;

import android.support.v4.view.ViewPager;

/**
 * Each page change updates the gallery's counter, handler, source and description.
 */
class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {

    private final NtGalleryActivity activity;

    GalleryPageChangeListener(NtGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.onGallerySelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
