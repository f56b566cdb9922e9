package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import rx.functions.Action1;

/**
 * After an image upload run: the overview and the elements are read again from the store (they
 * now carry the uploaded images) and the list is redrawn.
 */
class NoteMainProcessedAction implements Action1<Long> {

    private final NoteMainActivity activity;
    private final int noGPSImageSize;
    private final int updatableImageSize;

    NoteMainProcessedAction(NoteMainActivity activity, int noGPSImageSize, int updatableImageSize) {
        this.activity = activity;
        this.noGPSImageSize = noGPSImageSize;
        this.updatableImageSize = updatableImageSize;
    }

    @Override
    public void call(Long aLong) {
        if (activity.isFinishing() || (noGPSImageSize <= 0 && updatableImageSize <= 0)) {
            return;
        }
        BkOverview bkOverview = new BkOverviewDao(activity.getApplicationContext()).getById(activity.dbId);
        if (bkOverview != null) {
            activity.bkOverview = bkOverview;
        }
        activity.bOnDataReload();
        if (activity.ntElementAdapter != null) {
            activity.ntElementAdapter.setData(activity.noteElements);
            activity.ntElementAdapter.notifyDataSetChanged();
        }
    }
}
