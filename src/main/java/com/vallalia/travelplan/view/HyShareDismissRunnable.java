package com.vallalia.travelplan.view;

/**
 * Closes the hybrid share dialog once its slide-out animation has run.
 */
final class HyShareDismissRunnable implements Runnable {
    private final HyShareContainer container;

    HyShareDismissRunnable(HyShareContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.dismissNow();
    }
}
