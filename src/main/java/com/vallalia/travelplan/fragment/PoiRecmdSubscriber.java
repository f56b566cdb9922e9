/*
 * Success callback for CtBatchFragment's recommendation request: the list carried by the result is
 * handed to the fragment's recommendation adapter through setData, and the fragment is held only
 * to reach that adapter.
 */
package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.network.api.result.BaseListResult;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * Shows the places recommended for reviewing.
 */
class PoiRecmdSubscriber implements Action1<BaseListResult<HashMap<String, Object>>> {

    private final CtBatchFragment fragment;

    PoiRecmdSubscriber(CtBatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(BaseListResult<HashMap<String, Object>> result) {
        fragment.ctPoiRecmdAdapter.setData(result.list);
    }
}
