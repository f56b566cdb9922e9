package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.result.PoiImageListResult;

import rx.functions.Action1;

/**
 * First page of the POI images: replaces the grid (and the labels, when the answer has them) and
 * closes the refresh.
 */
final class PoiImageRefreshOnNext implements Action1<PoiImageListResult> {
    private final PoiImageListActivity activity;

    PoiImageRefreshOnNext(PoiImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(PoiImageListResult result) {
        activity.pShowAlphaLoading(false);
        activity.poiAlbumContainer.finishRefresh();
        if (result == null) {
            return;
        }
        if (result.labelList != null && !result.labelList.isEmpty()) {
            activity.poiAlbumLabelAdapter.setLabels(result.labelList);
        }
        activity.poiAlbumAdapter.setImages(result.list);
        activity.poiAlbumContainer.setCanLoadMore(result.hasMore);
    }
}
