/*
 * When loading the plan list fails, ends the pull-to-refresh and sets state 1 on the state masker.
 * It then hands the page an empty list with the flag true, so loading finishes with no server
 * plans added.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * The plans could not be loaded: the local plans are still shown.
 */
class RefreshErrorListener implements Action1<Throwable> {

    private final BkCreatedListActivity activity;

    RefreshErrorListener(BkCreatedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.planCreatedContainer.finishRefresh();
        activity.pShowStateMasker(1);
        activity.planOnLoadDataFinished(new ArrayList<com.vallalia.travelplan.travelplan.model.BkOverview>(), true);
    }
}
