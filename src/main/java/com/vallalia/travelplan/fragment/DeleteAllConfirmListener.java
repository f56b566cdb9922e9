/*
 * Clears every recent entry from storage, using the fragment's RecentDao or a new one when it has
 * none. It then empties the shown list by giving the adapter null data.
 */
package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

import com.vallalia.travelplan.common.db.impl.recent.RecentDao;

/**
 * "OK" of the delete-all dialog: every recent entry is removed.
 */
class DeleteAllConfirmListener implements DialogInterface.OnClickListener {

    private final DtRecentLookListQFragment fragment;

    DeleteAllConfirmListener(DtRecentLookListQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        (fragment.recentDao != null ? fragment.recentDao : new RecentDao()).deleteAll();
        fragment.adapter.setData(null);
    }
}
