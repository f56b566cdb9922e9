/*
 * When the server answers with the plan list, ends the pull-to-refresh and sets state 1 on the
 * state masker. It then converts the server items and hands that same list to the page, with the
 * flag true.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.List;

import rx.functions.Action1;

/**
 * The first page of the user's plans (/book/list), shown after the local plans.
 */
class RefreshSuccessListener implements Action1<BaseListResult<BkOverview>> {

    private final BkCreatedListActivity activity;

    RefreshSuccessListener(BkCreatedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseListResult<BkOverview> result) {
        activity.planCreatedContainer.finishRefresh();
        activity.pShowStateMasker(1);
        // A null result passes a null list on to both of the following calls.
        List<BkOverview> list = result == null ? null : result.list;
        activity.convertPlanListFromServer(list);
        activity.planOnLoadDataFinished(list, true);
    }
}
