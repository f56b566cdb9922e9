package com.vallalia.travelplan.home.control.activity;

/**
 * Hides the home screen's loading mask, shown while a link was being opened.
 */
class SchemaLoadingHideRunnable implements Runnable {
    private final HomeActivity activity;

    SchemaLoadingHideRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setLoadingVisible(false);
    }
}
