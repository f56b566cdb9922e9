package com.vallalia.travelplan.home.control.activity;

/**
 * Hides the home screen's loading mask, shown while a push message was being opened.
 */
class PushLoadingHideRunnable implements Runnable {
    private final HomeActivity activity;

    PushLoadingHideRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setLoadingVisible(false);
    }
}
