package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.R;

import rx.functions.Action1;

/**
 * Shows the filter tip 600 ms after the facets of the home city arrived.
 */
public class FacetTipAction implements Action1<Long> {
    private final DestMainFragment fragment;

    public FacetTipAction(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Long tick) {
        if (fragment.isAdded()) {
            fragment.showToast(R.string.dest_filter_submenu_tips);
        }
    }
}
