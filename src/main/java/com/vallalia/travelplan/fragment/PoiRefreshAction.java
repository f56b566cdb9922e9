package com.vallalia.travelplan.fragment;

import rx.functions.Action1;

/**
 * A short while after a feature was shown again: the list redraws, header first, with the loaded
 * comments kept.
 */
final class PoiRefreshAction implements Action1<Long> {
    private final PoiFeatureFragment fragment;

    PoiRefreshAction(PoiFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Long tick) {
        if (fragment.ctNewAdapter != null) {
            fragment.ctNewAdapter.notifyDataSetChanged();
        }
    }
}
