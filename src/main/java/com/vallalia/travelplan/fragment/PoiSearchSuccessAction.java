package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.network.api.result.PoiSearchResult;

import rx.functions.Action1;

/**
 * The recommended places of the feature arrived (poi/search by ids): the header shows them.
 */
final class PoiSearchSuccessAction implements Action1<PoiSearchResult> {
    private final PoiFeatureFragment fragment;

    PoiSearchSuccessAction(PoiFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(PoiSearchResult result) {
        if (fragment.headerViewHolder != null) {
            fragment.headerViewHolder.bindFeatures(result);
        }
    }
}
