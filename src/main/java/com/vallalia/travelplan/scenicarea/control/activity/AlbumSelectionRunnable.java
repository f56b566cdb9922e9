package com.vallalia.travelplan.scenicarea.control.activity;

/**
 * Selects the tab of the position the list was opened at, once the track container has laid out.
 */
final class AlbumSelectionRunnable implements Runnable {
    private final SaMapListAlbumActivity activity;

    AlbumSelectionRunnable(SaMapListAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.yMapListRouteContainer != null) {
            activity.yMapListRouteContainer.setSelection(activity.yCurrentPosition, true);
        }
    }
}
