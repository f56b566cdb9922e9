package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.network.api.result.FavIsCollectedResult;

import rx.functions.Action1;

/**
 * Whether the shown feature is among the user's favourites: the want tab shows it, and its
 * favourite id is kept for the tag editor.
 */
final class CollectedSuccessAction implements Action1<FavIsCollectedResult> {
    private final PoiFeatureFragment fragment;

    CollectedSuccessAction(PoiFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(FavIsCollectedResult result) {
        boolean collected = result != null && result.errorCode == 0 && result.isCollected;
        fragment.collectId = collected ? result.collectId : 0;
        fragment.poiFeatureTabDesire.setSelected(collected);
    }
}
