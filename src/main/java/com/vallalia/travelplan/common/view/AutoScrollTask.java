package com.vallalia.travelplan.common.view;

/**
 * Turns a CmImageGalleryContainer to its next page (the first after the last) every 3 seconds
 * while auto-scroll is on and there is more than one page.
 */
final class AutoScrollTask implements Runnable {

    private final CmImageGalleryContainer container;

    AutoScrollTask(CmImageGalleryContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        if (!container.isAutoScroll || container.getAdapter() == null) {
            return;
        }
        int count = container.getAdapter().getCount();
        if (count > 1) {
            container.setCurrentItem((container.getCurrentItem() + 1) % count, true);
            container.postDelayed(this, 3000L);
        }
    }
}
