package com.vallalia.travelplan.poi.view;

/**
 * Posted once the property rows were added: lays the panel out again, so the expandable texts
 * measure their lines.
 */
final class PropRevealRunnable implements Runnable {
    private final PePropContainer container;

    PropRevealRunnable(PePropContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.requestLayout();
    }
}
