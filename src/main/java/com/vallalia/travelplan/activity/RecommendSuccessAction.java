/*
 * Hands the result's list to the smart element adapter and redraws it.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.model.NtRecommend;
import com.vallalia.travelplan.network.api.result.BaseListResult;

import rx.functions.Action1;

/**
 * The notes recommended with this smart note (/book/recommend) go to the end of its list.
 */
class RecommendSuccessAction implements Action1<BaseListResult<NtRecommend>> {

    private final NtSmartActivity activity;

    RecommendSuccessAction(NtSmartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseListResult<NtRecommend> result) {
        // Skipped when the screen is finishing, its adapter is not yet set up, or no result
        // arrived; result.list itself is passed on even if null.
        if (activity.isFinishing() || activity.smartElementAdapter == null || result == null) {
            return;
        }
        activity.smartElementAdapter.setRecommends(result.list);
        activity.smartElementAdapter.notifyDataSetChanged();
    }
}
