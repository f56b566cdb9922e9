package com.vallalia.travelplan.view;

import android.support.v4.view.ViewPager;

/**
 * The POI header gallery turned to another image: its tracker marks the spot of that image.
 */
final class PoiGalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final PoiGalleryContainer gallery;

    PoiGalleryPageChangeListener(PoiGalleryContainer gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onPageSelected(int position) {
        if (gallery.tracker != null && position < gallery.trackLimit) {
            gallery.tracker.setSelection(position, true);
        }
    }
}
