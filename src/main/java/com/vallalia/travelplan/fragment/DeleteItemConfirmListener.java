/*
 * Dismisses the dialog, then deletes the recent entry at the long-pressed position, first from
 * storage by its id and type and then from the adapter.
 */
package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

import com.vallalia.travelplan.common.db.impl.recent.RecentDao;
import com.vallalia.travelplan.model.DtRecentEntity;

/**
 * "OK" of the delete dialog of one recent entry: the long-pressed row is removed.
 */
class DeleteItemConfirmListener implements DialogInterface.OnClickListener {

    private final DtRecentLookListQFragment fragment;
    private final int position;

    DeleteItemConfirmListener(DtRecentLookListQFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DtRecentEntity entity = fragment.adapter.getItem(position);
        // When the adapter gives no item for the stored position, neither storage nor the list is
        // changed.
        if (entity != null) {
            (fragment.recentDao != null ? fragment.recentDao : new RecentDao()).delete(entity.id, entity.type);
            fragment.adapter.remove(position);
        }
    }
}
