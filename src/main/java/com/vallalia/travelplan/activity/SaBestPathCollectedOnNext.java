package com.vallalia.travelplan.activity;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.network.api.result.FavIsCollectedResult;

import rx.functions.Action1;

/**
 * Whether the album is among the user's favourites: the favourite icon fills in, its favourite id
 * is kept, and the icon becomes tappable.
 */
final class SaBestPathCollectedOnNext implements Action1<FavIsCollectedResult> {
    private final SaBestPathMainActivity activity;

    SaBestPathCollectedOnNext(SaBestPathMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(FavIsCollectedResult result) {
        boolean collected = result != null && result.errorCode == 0 && result.isCollected;
        activity.albumCollectId = collected ? result.collectId : 0;
        new IconBuilder().setIcon(collected ? BrameLiaIcons.travel_ShouChang : BrameLiaIcons.travel_ShouChang2).applyTo(activity.bestPathTitleDesire);
        activity.bestPathTitleDesire.setOnClickListener(activity);
    }
}
