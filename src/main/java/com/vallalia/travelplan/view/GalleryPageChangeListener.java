/*
 * Keeps the indicator in step with the pager by turning the pager's endless page position into an
 * ad index with toRealPosition before selecting it.
 */
package com.vallalia.travelplan.view;

import android.support.v4.view.ViewPager;

/**
 * Moves the ad gallery's page indicator to the ad shown.
 */
class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final GlCreateGalleryContainer gallery;

    GalleryPageChangeListener(GlCreateGalleryContainer gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onPageSelected(int position) {
        // Skipped when there is no tracker or no ads, since there is nothing to mark.
        if (gallery.tracker != null && gallery.ads != null && !gallery.ads.isEmpty()) {
            gallery.tracker.setSelection(gallery.toRealPosition(position), true);
        }
    }
}
