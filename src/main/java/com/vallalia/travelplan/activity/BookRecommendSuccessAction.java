package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.model.NtRecommend;
import com.vallalia.travelplan.network.api.result.BaseListResult;

import rx.functions.Action1;

/**
 * The notes recommended with this one (/book/recommend) go to the end of the reader's list.
 */
class BookRecommendSuccessAction implements Action1<BaseListResult<NtRecommend>> {

    private final NtAdvanceActivity activity;

    BookRecommendSuccessAction(NtAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseListResult<NtRecommend> result) {
        // Stops when the page is finishing, the adapter is absent or the result is null, so a late
        // reply leaves a closing page alone.
        if (activity.isFinishing() || activity.advanceElementAdapter == null || result == null) {
            return;
        }
        activity.advanceElementAdapter.setRecommends(result.list);
        // notifyDataSetChanged redraws every row, since the adapter is not told which rows
        // changed.
        activity.advanceElementAdapter.notifyDataSetChanged();
    }
}
