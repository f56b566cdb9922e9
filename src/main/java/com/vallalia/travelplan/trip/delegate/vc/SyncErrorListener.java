/*
 * Dialog button handler that gives up on a failed sync by calling releaseSyncStep on vc, without
 * sending anything again.
 */
package com.vallalia.travelplan.trip.delegate.vc;

import android.content.DialogInterface;

/**
 * "No" on the sync-failed prompt: the sync ends.
 */
class SyncErrorListener implements DialogInterface.OnClickListener {

    private final TrBookElementDelegateVC vc;

    SyncErrorListener(TrBookElementDelegateVC vc) {
        this.vc = vc;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        vc.releaseSyncStep();
    }
}
