package com.vallalia.travelplan.common.view;

/**
 * Shows a CmImageGalleryContainer's saved page once its adapter has laid the pages out.
 */
final class SelectionRestoreTask implements Runnable {

    private final CmImageGalleryContainer container;

    SelectionRestoreTask(CmImageGalleryContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.setCurrentItem(container.currentPosition, false);
        container.updateImageTracker(container.currentPosition);
    }
}
