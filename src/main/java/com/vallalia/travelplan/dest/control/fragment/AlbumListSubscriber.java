/*
 * Rx subscriber that puts each received album list into the POI list fragment adapter's recommend
 * bean and redraws the adapter. Completion and errors do nothing.
 */
package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.network.api.result.CityAlbumListResult;

import rx.Subscriber;

/**
 * The city's albums for the list's POI type: shown in the recommend header.
 */
final class AlbumListSubscriber extends Subscriber<CityAlbumListResult> {
    private final DtPoiListQFragment fragment;

    AlbumListSubscriber(DtPoiListQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(CityAlbumListResult result) {
        // Skipped when the fragment has no adapter yet or the result is null. A result with a null
        // list still replaces the albums.
        if (fragment.adapter != null && result != null) {
            fragment.adapter.getRecommendBean().albumList = result.list;
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
