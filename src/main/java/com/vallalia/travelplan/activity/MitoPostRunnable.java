package com.vallalia.travelplan.activity;

/**
 * After the photo list changed: the title bar is redrawn for the new scroll position.
 */
public class MitoPostRunnable implements Runnable {
    private final MtMitoListActivity activity;

    public MitoPostRunnable(MtMitoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleView.updateTitleAlpha();
    }
}
