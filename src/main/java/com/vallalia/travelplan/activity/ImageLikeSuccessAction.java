package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import rx.functions.Action1;

/**
 * The image like was stored: the liked mark set before the request is drawn.
 */
class ImageLikeSuccessAction implements Action1<BaseEmptyResult> {

    private final NtAdvanceActivity activity;

    ImageLikeSuccessAction(NtAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseEmptyResult result) {
        if (!activity.isFinishing() && activity.advanceElementAdapter != null) {
            activity.advanceElementAdapter.notifyDataSetChanged();
        }
    }
}
