package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.result.PoiImageListResult;

import rx.functions.Action1;

/**
 * Next page of the POI images: appended to the grid; load-more stays on while the answer says
 * there is more.
 */
final class PoiImageLoadMoreOnNext implements Action1<PoiImageListResult> {
    private final PoiImageListActivity activity;

    PoiImageLoadMoreOnNext(PoiImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(PoiImageListResult result) {
        activity.poiAlbumContainer.finishRefresh();
        if (result == null) {
            return;
        }
        activity.poiAlbumAdapter.addImages(result.list);
        activity.poiAlbumContainer.setCanLoadMore(result.hasMore);
    }
}
