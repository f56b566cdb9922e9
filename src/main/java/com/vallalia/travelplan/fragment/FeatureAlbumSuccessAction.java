package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.model.PoiFeature;

import rx.functions.Action1;

/**
 * A feature album arrived (poi/featureCityAlbum): it becomes the page's POI, the header and the
 * favourite state are loaded for it, then its comments. On the first load (isRefresh) the city's
 * other albums are loaded too.
 */
final class FeatureAlbumSuccessAction implements Action1<PoiFeature> {
    private final PoiFeatureFragment fragment;
    private final boolean isRefresh;

    FeatureAlbumSuccessAction(PoiFeatureFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void call(PoiFeature feature) {
        if (feature == null) {
            fragment.pShowStateMasker(9);
            return;
        }
        fragment.pShowStateMasker(1);
        fragment.poi = feature;
        fragment.poiValue.poiStr = JsonUtil.toJson(feature);
        // attaching the adapter builds the header for this album (adapterSourceHeaderHolder)
        fragment.ctSwipeContainer.setAdapter(fragment.ctNewAdapter);
        fragment.cOnLoadPoiData(isRefresh);
        fragment.postIsCollected();
        fragment.cOnPoiRefresh();
        fragment.hasComplete = true;
    }
}
