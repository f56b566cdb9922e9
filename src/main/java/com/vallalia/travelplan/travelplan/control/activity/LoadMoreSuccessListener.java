/*
 * Handles a loaded page of the user's plans: it ends the refresh indicator and hands the list to
 * the activity's convert and load-finished steps.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.List;

import rx.functions.Action1;

/**
 * The next page of the user's plans is added after the rows shown.
 */
class LoadMoreSuccessListener implements Action1<BaseListResult<BkOverview>> {

    private final BkCreatedListActivity activity;

    LoadMoreSuccessListener(BkCreatedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseListResult<BkOverview> result) {
        activity.planCreatedContainer.finishRefresh();
        // A null result is passed on as a null list rather than skipped, so the activity still
        // gets its load-finished call.
        List<BkOverview> list = result == null ? null : result.list;
        activity.convertPlanListFromServer(list);
        activity.planOnLoadDataFinished(list, false);
    }
}
