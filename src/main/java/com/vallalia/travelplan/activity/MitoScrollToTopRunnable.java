package com.vallalia.travelplan.activity;

/**
 * Scrolls the photo grid back to its header.
 */
public class MitoScrollToTopRunnable implements Runnable {
    private final MtMitoListActivity activity;

    public MitoScrollToTopRunnable(MtMitoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleView.scrollToTop();
    }
}
