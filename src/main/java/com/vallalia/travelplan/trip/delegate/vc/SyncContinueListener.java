/*
 * Dialog listener that retries a failed book sync by starting a fresh TrBookSyncDelegateDC for the
 * current book.
 */
package com.vallalia.travelplan.trip.delegate.vc;

import android.content.DialogInterface;

import com.vallalia.travelplan.trip.delegate.dc.TrBookSyncDelegateDC;

/**
 * "Go on" on the sync-failed prompt: the sync is sent again.
 */
class SyncContinueListener implements DialogInterface.OnClickListener {

    private final TrBookElementDelegateVC vc;

    SyncContinueListener(TrBookElementDelegateVC vc) {
        this.vc = vc;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new task is made for each tap, and vc is set as its delegate before execute so the
        // results reach vc.
        vc.yBookSyncDelegateDC = new TrBookSyncDelegateDC(vc.getContext());
        vc.yBookSyncDelegateDC.setNetworkDelegateInterface(vc);
        vc.yBookSyncDelegateDC.execute(new Integer[]{vc.getBook()});
    }
}
