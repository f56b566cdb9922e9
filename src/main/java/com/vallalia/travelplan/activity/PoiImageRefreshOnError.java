package com.vallalia.travelplan.activity;

import android.util.Log;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;

import rx.functions.Action1;

/**
 * Failed first page of the POI images: the refresh closes and the network error is shown.
 */
final class PoiImageRefreshOnError implements Action1<Throwable> {
    private final PoiImageListActivity activity;

    PoiImageRefreshOnError(PoiImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("PoiImageListActivity", "refresh", throwable);
        activity.pShowAlphaLoading(false);
        activity.poiAlbumContainer.finishRefresh();
        activity.showToast(TravelApplication.getAppString(R.string.tp_error_net));
    }
}
