/*
 * Handles the server's answer to removing the album from favourites: the loading overlay goes away
 * in every case, and only an answer with error code 0 resets the favourite state.
 */
package com.vallalia.travelplan.activity;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import rx.functions.Action1;

/**
 * The album was taken out of the favourites: the icon empties and the favourite id is cleared.
 */
final class SaBestPathDeleteFavOnNext implements Action1<BaseEmptyResult> {
    private final SaBestPathMainActivity activity;

    SaBestPathDeleteFavOnNext(SaBestPathMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseEmptyResult result) {
        // The overlay is hidden first, so it never stays up after a null or refused answer.
        activity.pShowAlphaLoading(false);
        if (result != null && result.errorCode == 0) {
            activity.albumCollectId = 0;
            new IconBuilder().setIcon(BrameLiaIcons.travel_ShouChang2).applyTo(activity.bestPathTitleDesire);
        } else {
            // A null result or any non-zero error code keeps the old favourite id and icon and
            // shows the failure toast.
            activity.showToast(activity.getString(R.string.fav_del_fail));
        }
    }
}
