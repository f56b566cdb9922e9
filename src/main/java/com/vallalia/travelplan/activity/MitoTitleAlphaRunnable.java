package com.vallalia.travelplan.activity;

/**
 * After the photo list changed: the title bar is redrawn for the new scroll position.
 */
public class MitoTitleAlphaRunnable implements Runnable {
    private final MtMitoListActivity activity;

    public MitoTitleAlphaRunnable(MtMitoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleView.updateTitleAlpha();
    }
}
