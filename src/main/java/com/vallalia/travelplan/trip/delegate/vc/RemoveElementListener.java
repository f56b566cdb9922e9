package com.vallalia.travelplan.trip.delegate.vc;

import android.content.DialogInterface;

import com.vallalia.travelplan.common.db.imp.trip.TrBookDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementDao;

/**
 * "Yes" on the remove prompt: the element the menu was opened on is deleted, the book is marked
 * changed and the list reloaded.
 */
class RemoveElementListener implements DialogInterface.OnClickListener {

    private final TrBookElementDelegateVC vc;

    RemoveElementListener(TrBookElementDelegateVC vc) {
        this.vc = vc;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (vc.yElementPinnedForMenu == null) {
            return;
        }
        new TrBookElementDao(vc.getContext()).delete(vc.yElementPinnedForMenu.dbId);
        vc.yElementPinnedForMenu = null;
        if (vc.yCurrentBookModel != null) {
            new TrBookDao(vc.getContext()).updateLocalUTime(vc.yCurrentBookModel, System.currentTimeMillis());
            vc.initWithBookIdAndUTime(vc.yCurrentBookModel.getBookId(), vc.yCurrentBookModel.getuTime(), true);
        }
    }
}
