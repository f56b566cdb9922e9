package com.vallalia.travelplan.activity;

import android.util.Log;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;

import rx.functions.Action1;

/**
 * Failed next page of the POI images: the page number goes back so the next pull asks for it again.
 */
final class PoiImageLoadMoreOnError implements Action1<Throwable> {
    private final PoiImageListActivity activity;

    PoiImageLoadMoreOnError(PoiImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("PoiImageListActivity", "load more", throwable);
        activity.pageNo--;
        activity.poiAlbumContainer.finishRefresh();
        activity.showToast(TravelApplication.getAppString(R.string.tp_error_net));
    }
}
