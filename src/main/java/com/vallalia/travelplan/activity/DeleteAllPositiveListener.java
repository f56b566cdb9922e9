/*
 * Clears every stored recent entry and the adapter's rows.
 */
package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.common.db.impl.recent.RecentDao;

/**
 * "OK" of the delete-all dialog: every recent entry is removed.
 */
public class DeleteAllPositiveListener implements DialogInterface.OnClickListener {
    private final DtRecentLookListActivity activity;

    public DeleteAllPositiveListener(DtRecentLookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes first. The screen's dao is used when set, otherwise a new one is made
        // for this single call.
        dialog.dismiss();
        (activity.recentDao != null ? activity.recentDao : new RecentDao()).deleteAll();
        activity.recentAdapter.setData(null);
    }
}
