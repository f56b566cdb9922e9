/*
 * Handles a note's destinations for NtAdvanceActivity. Each NtDest adds its entries to one shared
 * map, which then replaces the adapter's destinations before a full redraw.
 */
package com.vallalia.travelplan.activity;

import android.support.v4.util.Pair;

import com.vallalia.travelplan.model.NtDest;
import com.vallalia.travelplan.network.api.result.BaseListResult;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * The note's destinations (/book/dest): each group's cities go to the reader's list.
 */
class BookDestSuccessAction implements Action1<BaseListResult<NtDest>> {

    private final NtAdvanceActivity activity;

    BookDestSuccessAction(NtAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseListResult<NtDest> result) {
        // Stops when the page is finishing, when its adapter does not exist yet, or when there is
        // no result, so a late reply does not touch a closing screen.
        if (activity.isFinishing() || activity.advanceElementAdapter == null || result == null) {
            return;
        }
        HashMap<String, List<Pair<String, Integer>>> dests = new HashMap<String, List<Pair<String, Integer>>>();
        for (int i = 0; i < result.size(); i++) {
            NtDest dest = result.get(i);
            // Null entries are skipped; every other entry adds itself to the shared map through
            // inMap.
            if (dest != null) {
                dest.inMap(dests);
            }
        }
        // An empty result still replaces the adapter's destinations, with an empty map.
        activity.advanceElementAdapter.setDests(dests);
        activity.advanceElementAdapter.notifyDataSetChanged();
    }
}
