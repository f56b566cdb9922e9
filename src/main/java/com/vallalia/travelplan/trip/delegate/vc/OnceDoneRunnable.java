/*
 * Runnable posted for each answered image during a book sync. It advances the activity's progress
 * and rewrites the sync status text with the success count and total count captured at
 * construction.
 */
package com.vallalia.travelplan.trip.delegate.vc;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.trip.control.activity.TripActivity;

/**
 * One image of the sync was answered: the progress moves on and shows succeeded of all.
 */
class OnceDoneRunnable implements Runnable {

    private final TrBookElementDelegateVC vc;
    private final boolean isSuccess;
    private final int countForSuccess;
    private final int countForAll;
    private final JSONObject requestObject;

    OnceDoneRunnable(TrBookElementDelegateVC vc, boolean isSuccess, int countForSuccess, int countForAll,
                     JSONObject requestObject) {
        this.vc = vc;
        this.isSuccess = isSuccess;
        this.countForSuccess = countForSuccess;
        this.countForAll = countForAll;
        this.requestObject = requestObject;
    }

    @Override
    public void run() {
        // Skipped when vc has no activity, so a post that arrives after leaving the screen touches
        // no UI.
        if (vc.getActivity() == null) {
            return;
        }
        TripActivity activity = (TripActivity) vc.getActivity();
        activity.incrementProgress();
        // Example: 3 succeeded out of 5 formats the status string with 3 and 5.
        activity.setBookElementSyncStatus(vc.getString(R.string.tr_hint_sync_stauts_doing, countForSuccess, countForAll));
    }
}
