/*
 * Removes one recent entry. The entry at the stored position is looked up, deleted from storage by
 * its id and type, and its row is dropped from the adapter.
 */
package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.common.db.impl.recent.RecentDao;
import com.vallalia.travelplan.model.DtRecentEntity;

/**
 * "OK" of the delete dialog of one recent entry: the long-pressed row is removed.
 */
public class DeletePositiveListener implements DialogInterface.OnClickListener {
    private final DtRecentLookListActivity activity;
    private final int position;

    public DeletePositiveListener(DtRecentLookListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DtRecentEntity entity = activity.recentAdapter.getItem(position);
        // With no entry at the position, nothing is deleted. Otherwise the screen's dao is used,
        // or a new one when none is set.
        if (entity != null) {
            (activity.recentDao != null ? activity.recentDao : new RecentDao()).delete(entity.id, entity.type);
            activity.recentAdapter.remove(position);
        }
    }
}
