/*
 * Receives the list read by RecentLookOnSubscribe and passes it to the activity's adapter; either
 * outcome stops the refresh spinner.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.model.DtRecentEntity;

import java.util.List;

import rx.Subscriber;

/**
 * Shows the loaded recent entries and ends the refresh.
 */
public class RecentLookSubscriber extends Subscriber<List<DtRecentEntity>> {
    private final DtRecentLookListActivity activity;

    public RecentLookSubscriber(DtRecentLookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.swipeRefreshLayout.setRefreshing(false);
        // State 9 is the masker the adapter callback shows for an empty list, so a failed read
        // looks the same as having nothing viewed.
        activity.pShowStateMasker(9);
    }

    @Override
    public void onNext(List<DtRecentEntity> list) {
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.recentAdapter.setData(list);
    }
}
