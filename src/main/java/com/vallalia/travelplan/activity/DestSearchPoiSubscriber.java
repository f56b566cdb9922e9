package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.result.PoiSearchResult;

import rx.Subscriber;

/**
 * A page of poi/search for the "more POIs" list: a fresh first page replaces the rows, a later page
 * is added; load-more stays on while fewer rows than the total are shown.
 */
public class DestSearchPoiSubscriber extends Subscriber<PoiSearchResult> {
    private final DestSearchMorePoiActivity activity;
    private final boolean freshData;

    public DestSearchPoiSubscriber(DestSearchMorePoiActivity activity, boolean freshData) {
        this.activity = activity;
        this.freshData = freshData;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.refreshLayout.setRefreshing(false);
        activity.refreshLayout.setLoadMore(false);
        if (freshData) {
            activity.loadingMasker.setViewShown(3);
        }
    }

    @Override
    public void onNext(PoiSearchResult result) {
        activity.refreshLayout.setRefreshing(false);
        activity.refreshLayout.setLoadMore(false);
        if (result == null || result.list == null || result.list.isEmpty()) {
            if (freshData) {
                activity.loadingMasker.setViewShown(9);
            }
            activity.refreshLayout.setCanLoadMore(false);
            return;
        }
        activity.loadingMasker.setViewShown(1);
        activity.adapter.addPois(result.list, null, freshData);
        activity.adapter.notifyDataSetChanged();
        activity.pageOffset++;
        activity.refreshLayout.setCanLoadMore(activity.adapter.getPoiList().size() < result.totalCount);
    }
}
