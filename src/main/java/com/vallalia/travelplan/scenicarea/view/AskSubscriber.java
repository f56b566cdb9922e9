package com.vallalia.travelplan.scenicarea.view;

import android.util.Log;

import com.vallalia.travelplan.network.api.result.RecommendAskResult;

import rx.Subscriber;

/**
 * The questions of the country for one tag (recommend/ask) fill its questions card, and the card's
 * "more" link follows the tag (SADestinationCountryView.onAskLoaded). The request's page and limit
 * go to the card, which hands them back when a tag is tapped, so the tag reload asks the same way.
 */
final class AskSubscriber extends Subscriber<RecommendAskResult> {
    private final SADestinationCountryView view;
    private final String tag;
    private final int searchId;
    private final int page;
    private final int limit;

    AskSubscriber(SADestinationCountryView view, String tag, int searchId, int page, int limit) {
        this.view = view;
        this.tag = tag;
        this.searchId = searchId;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("SADestinationCountryView", "ask " + searchId + " tag " + tag, e);
        if (view.askView != null) {
            view.askView.setData(null, page, limit);
        }
    }

    @Override
    public void onNext(RecommendAskResult result) {
        if (view.askView == null) {
            return;
        }
        view.askView.setData(result, page, limit);
        if (result != null) {
            SADestinationCountryView.onAskLoaded(view, result, tag);
        }
    }
}
