package com.vallalia.travelplan.scenicarea.control.activity;

/**
 * Posted after the route is drawn: fills the gallery with the sights and selects the current one.
 */
final class GalleryUpdateRunnable implements Runnable {
    private final SaAMapPathParentActivity activity;

    GalleryUpdateRunnable(SaAMapPathParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateGallery();
    }
}
