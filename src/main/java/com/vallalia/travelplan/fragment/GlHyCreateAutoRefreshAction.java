package com.vallalia.travelplan.fragment;

import rx.functions.Action1;

/**
 * Reloads the CREATE tab page once the start-up delay has passed, if the tab is showing.
 */
class GlHyCreateAutoRefreshAction implements Action1<Long> {

    final GlHyCreateFragment fragment;

    GlHyCreateAutoRefreshAction(GlHyCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Long tick) {
        fragment.reloadIfCurrent(true);
    }
}
