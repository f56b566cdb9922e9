package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.result.SaCityAlbumResult;

import rx.functions.Action1;

/**
 * The route album arrived (city/album): it is kept for sharing and laid out.
 */
final class SaBestPathAlbumOnNext implements Action1<SaCityAlbumResult> {
    private final SaBestPathMainActivity activity;

    SaBestPathAlbumOnNext(SaBestPathMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(SaCityAlbumResult result) {
        if (result == null || result.errorCode != 0) {
            showMasker(9);
            return;
        }
        showMasker(1);
        activity.cityAlbumResult = result;
        activity.sOnLayoutBestPath(result);
    }

    /** The screen's masker, which it showed loading while the album was asked for. */
    private void showMasker(int state) {
        activity.pShowStateMasker(state);
    }
}
