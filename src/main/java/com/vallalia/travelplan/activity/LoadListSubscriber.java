/*
 * Handles a successful load of the first page of notes. It hides the loading and state maskers and
 * ends the pull-to-refresh. The server rows are then converted and handed to the activity as the
 * whole new list, together with the has-more flag.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.List;

import rx.functions.Action1;

/**
 * The first page of the user's notes (/book/list) replaces the list.
 */
class LoadListSubscriber implements Action1<BaseListResult<BkOverview>> {

    private final NtCreateListActivity activity;

    LoadListSubscriber(NtCreateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseListResult<BkOverview> result) {
        activity.pShowAlphaLoading(false);
        activity.pShowStateMasker(1);
        activity.bookCreatedContainer.finishRefresh();
        // A null result is passed on as a null list, and as no further pages.
        List<BkOverview> list = result == null ? null : result.list;
        activity.convertPlanListFromServer(list);
        activity.noteOnLoadDataFinished(list, result != null && result.hasMore);
    }
}
