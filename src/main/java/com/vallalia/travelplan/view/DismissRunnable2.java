package com.vallalia.travelplan.view;

/**
 * Closes the hybrid share dialog once its slide-out animation has run.
 */
final class DismissRunnable2 implements Runnable {
    private final HyShareContainer container;

    DismissRunnable2(HyShareContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.dismissNow();
    }
}
