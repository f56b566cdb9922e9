package com.vallalia.travelplan.view;

/**
 * Shows the page asked for before the gallery had its adapter, then forgets it.
 */
public class PendingPositionRunnable implements Runnable {

    private final NtGalleryContainer container;

    public PendingPositionRunnable(NtGalleryContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        int position = container.pendingPosition;
        container.pendingPosition = 0;
        if (container.getAdapter() != null && position >= 0 && position < container.getAdapter().getCount()) {
            container.setCurrentItem(position, false);
        }
    }
}
