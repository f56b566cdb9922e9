package com.vallalia.travelplan.poi.delegate.vc;

/**
 * Posted once the telephone/address/traffic block was added: lays the property column out again,
 * so the expandable texts measure their lines.
 */
final class PropTATRunnable implements Runnable {
    private final PePropColumnDelegateVC delegate;

    PropTATRunnable(PePropColumnDelegateVC delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.container.requestLayout();
    }
}
