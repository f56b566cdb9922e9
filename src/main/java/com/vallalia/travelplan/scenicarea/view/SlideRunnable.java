package com.vallalia.travelplan.scenicarea.view;

/**
 * Moves the city header pager on one image every five seconds.
 */
final class SlideRunnable implements Runnable {
    static final long SLIDE_INTERVAL = 5000;
    private final SADestinationCityView view;

    SlideRunnable(SADestinationCityView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.viewPager.setCurrentItem(view.viewPager.getCurrentItem() + 1, true);
        view.viewPager.postDelayed(this, SLIDE_INTERVAL);
    }
}
