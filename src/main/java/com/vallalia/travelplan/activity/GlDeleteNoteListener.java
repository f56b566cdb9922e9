package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.travelplan.delegate.dc.BkDeleteDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;

/**
 * "OK" on the delete prompt of the create-guide screen: the book is deleted on the server; the
 * screen's onLoadFinish removes the local copy.
 */
class GlDeleteNoteListener implements DialogInterface.OnClickListener {

    private final GlCreateActivity activity;
    private final BkOverview overview;

    GlDeleteNoteListener(GlCreateActivity activity, BkOverview overview) {
        this.activity = activity;
        this.overview = overview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pShowAlphaLoading(true);
        activity.ntDeleteDelegate = new BkDeleteDelegateDC(activity.getApplicationContext());
        activity.ntDeleteDelegate.setNetworkDelegateInterface(activity);
        activity.ntDeleteDelegate.execute(overview.getBkId());
    }
}
