package com.vallalia.travelplan.trip.delegate.vc;

import com.vallalia.travelplan.trip.control.activity.TripActivity;

/**
 * All images of the sync were answered: the sync is marked done and the book is fetched again.
 */
class DoneRunnable implements Runnable {

    private final TrBookElementDelegateVC vc;

    DoneRunnable(TrBookElementDelegateVC vc) {
        this.vc = vc;
    }

    @Override
    public void run() {
        if (vc.getActivity() == null) {
            return;
        }
        ((TripActivity) vc.getActivity()).setBookElementSyncDone(true, true);
        vc.releaseSyncStep();
        vc.onSelected("booksync");
    }
}
