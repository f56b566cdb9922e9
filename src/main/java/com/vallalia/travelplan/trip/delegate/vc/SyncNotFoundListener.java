package com.vallalia.travelplan.trip.delegate.vc;

import android.content.DialogInterface;

/**
 * The book to sync is gone from the server: the sync ends.
 */
class SyncNotFoundListener implements DialogInterface.OnClickListener {

    private final TrBookElementDelegateVC vc;

    SyncNotFoundListener(TrBookElementDelegateVC vc) {
        this.vc = vc;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        vc.releaseSyncStep();
    }
}
