/*
 * Subscriber that puts the list from RecentLoadOnSubscribe on DtRecentLookListQFragment; a list
 * and an error both stop the pull-to-refresh spinner, and onCompleted does nothing.
 */
package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.model.DtRecentEntity;

import java.util.List;

import rx.Subscriber;

/**
 * Shows the loaded recent entries and ends the refresh.
 */
class RecentLoadSubscriber extends Subscriber<List<DtRecentEntity>> {

    private final DtRecentLookListQFragment fragment;

    RecentLoadSubscriber(DtRecentLookListQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        fragment.refreshLayout.setRefreshing(false);
        // On failure the adapter keeps its previous rows and the masker shows code 9.
        fragment.pShowStateMasker(9);
    }

    @Override
    public void onNext(List<DtRecentEntity> list) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.adapter.setData(list);
    }
}
