package com.vallalia.travelplan.scenicarea.view;

/**
 * Closes the share dialog once its slide-out animation has run.
 */
final class DismissRunnable implements Runnable {
    private final SaBestPathShareContainer container;

    DismissRunnable(SaBestPathShareContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.dismissNow();
    }
}
