package com.vallalia.travelplan.myinfo.activity;

/**
 * Shows the size of the cache on the "clear cache" row, which can then be tapped to clear it.
 */
class CacheCountRunnable implements Runnable {

    private final MiSettingActivity activity;

    CacheCountRunnable(MiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countingCache();
        activity.clearContainer.setOnClickListener(activity);
    }
}
