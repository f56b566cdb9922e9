package com.vallalia.travelplan.fragment;

/**
 * Posted after a feed page has been shown: any tag bar drag in progress is over, so both bars may
 * lead again.
 */
final class TagScrollResetRunnable implements Runnable {
    private final DcDiscoverFragment fragment;

    TagScrollResetRunnable(DcDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.isFloatViewScroll = false;
        fragment.isFixedViewScroll = false;
    }
}
