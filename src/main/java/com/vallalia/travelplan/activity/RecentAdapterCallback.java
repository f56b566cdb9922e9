package com.vallalia.travelplan.activity;

/**
 * Told how many entries the recent list holds: an empty list shows the "nothing viewed yet" masker.
 */
public class RecentAdapterCallback {
    private final DtRecentLookListActivity activity;

    public RecentAdapterCallback(DtRecentLookListActivity activity) {
        this.activity = activity;
    }

    public void onCountChanged(int count) {
        activity.pShowStateMasker(count > 0 ? 1 : 9);
    }
}
