package com.vallalia.travelplan.trip.delegate.vc;

import android.content.DialogInterface;

/**
 * The book could not be found on the server: the loading state ends.
 */
class NotFoundListener implements DialogInterface.OnClickListener {

    private final TrBookElementDelegateVC vc;

    NotFoundListener(TrBookElementDelegateVC vc) {
        this.vc = vc;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        vc.setLoadingViewVisible(false);
    }
}
