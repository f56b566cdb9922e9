/*
 * Fills the activity's place list once the places arrive and picks the state masker view: 2 when
 * the list ended up empty, 1 otherwise. Nothing happens once the activity is finishing.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.model.NtPoiList;

import rx.functions.Action1;

/**
 * The places of the note (/book/poiList) fill the list.
 */
class PoiListSuccessAction implements Action1<NtPoiList> {

    private final NtPoiListActivity activity;

    PoiListSuccessAction(NtPoiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(NtPoiList result) {
        if (activity.isFinishing()) {
            return;
        }
        // A null answer clears the list, which then shows the empty state.
        activity.poiListAdapter.setData(result == null ? null : result.get());
        activity.poiListAdapter.notifyDataSetChanged();
        activity.pShowStateMasker(activity.poiListAdapter.getItemCount() == 0 ? 2 : 1);
    }
}
