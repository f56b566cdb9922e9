/*
 * Fills the traffic card of the country page with the result of one traffic request. On failure
 * the card is given null data instead.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.util.Log;

import com.vallalia.travelplan.network.api.result.RecommendTrafficResult;

import rx.Subscriber;

/**
 * The traffic offers of the country (recommend/traffic) fill its traffic card; a failure leaves the card empty.
 */
final class TrafficSubscriber extends Subscriber<RecommendTrafficResult> {
    private final SADestinationCountryView view;
    TrafficSubscriber(SADestinationCountryView view) {
        this.view = view;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("SADestinationCountryView", "TrafficSubscriber", e);
        // The card view may be absent; when it exists it is handed null, so it is emptied rather
        // than left as it was.
        if (view.trafficView != null) {
            view.trafficView.setData(null);
        }
    }

    @Override
    public void onNext(RecommendTrafficResult result) {
        // Without a card view the result is dropped; otherwise it goes to the card as received.
        if (view.trafficView != null) {
            view.trafficView.setData(result);
        }
    }
}
