/*
 * Receives the favourite-status answer and stores it on the activity before reporting it to the
 * bProxy screen.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import com.vallalia.travelplan.network.api.result.FavIsCollectedResult;

import rx.functions.Action1;

/**
 * Whether the book is in the favourites, asked again after signing in.
 */
class CollectedSubscriber implements Action1<FavIsCollectedResult> {

    private final BkBaseActivity activity;

    CollectedSubscriber(BkBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(FavIsCollectedResult result) {
        // Nothing happens for a null answer or once the activity is finishing.
        if (result == null || activity.isFinishing()) {
            return;
        }
        // collectId is 0 when the book is not collected, so 0 means not in the favourites.
        activity.collectId = result.isCollected ? result.collectId : 0;
        activity.bProxy.bOnDataIsCollected(activity.collectId);
    }
}
