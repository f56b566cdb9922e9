/*
 * Builds a new gallery adapter from the city's album list and stores it on the fragment, with the
 * fragment as click listener. It then binds the adapter to the header with the current feature
 * selected.
 */
package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.adapter.PoiFeatureGalleryAdapter;
import com.vallalia.travelplan.model.PoiFeatureLite;
import com.vallalia.travelplan.network.api.result.BaseListResult;

import rx.functions.Action1;

/**
 * The city's feature albums arrived (city/albumList): they fill the header gallery, with the shown
 * album selected.
 */
final class CityAlbumSuccessAction implements Action1<BaseListResult<PoiFeatureLite>> {
    private final PoiFeatureFragment fragment;

    CityAlbumSuccessAction(PoiFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(BaseListResult<PoiFeatureLite> result) {
        // A null answer or a null list keeps whatever gallery adapter the fragment had before.
        if (result == null || result.list == null) {
            return;
        }
        fragment.poiFeatureGalleryAdapter = new PoiFeatureGalleryAdapter(result.list);
        fragment.poiFeatureGalleryAdapter.setOnItemClickListener(fragment);
        int selected = fragment.poiFeatureGalleryAdapter.selectFeatureById(fragment.poiValue.id);
        // Without a header holder, the adapter is still kept on the fragment but is not bound
        // here.
        if (fragment.headerViewHolder != null) {
            fragment.headerViewHolder.bindGallery(fragment.poiFeatureGalleryAdapter, selected);
        }
    }
}
