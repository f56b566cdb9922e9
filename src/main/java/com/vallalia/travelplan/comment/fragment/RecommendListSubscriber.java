/*
 * Fills the recommended-places list of the review page from a poi recommendation answer, and shows
 * the "places around" hint only when the answer has entries.
 */
package com.vallalia.travelplan.comment.fragment;

import android.view.View;

import com.vallalia.travelplan.network.api.result.BaseListResult;

import java.util.HashMap;

import rx.Subscriber;

/**
 * Shows the places around that could be reviewed next; without any, their hint is hidden.
 */
class RecommendListSubscriber extends Subscriber<BaseListResult<HashMap<String, Object>>> {

    private final CtIssueFragment fragment;

    RecommendListSubscriber(CtIssueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // On failure the list is left as it was and only the hint is hidden; INVISIBLE keeps its
        // space in the layout.
        fragment.issuePoiAroundHint.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNext(BaseListResult<HashMap<String, Object>> result) {
        // The adapter parses each map into a place, and a null list empties the rows.
        fragment.ctPoiRecmdAdapter.setData(result.list);
        fragment.issuePoiAroundHint.setVisibility(result.size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
