package com.vallalia.travelplan.common.view;

import android.support.v4.view.ViewPager;

/**
 * Keeps a CmImageGalleryContainer's current position and its tracker dots on the shown page.
 */
final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final CmImageGalleryContainer container;

    PageChangeListener(CmImageGalleryContainer container) {
        this.container = container;
    }

    @Override
    public void onPageSelected(int position) {
        container.currentPosition = position;
        container.updateImageTracker(position);
    }
}
