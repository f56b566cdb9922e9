package com.vallalia.travelplan.scenicarea.view;

import android.util.Log;

import com.vallalia.travelplan.network.api.result.RecommendLocateDujiaListResult;

import rx.Subscriber;

/**
 * The trips around the country (recommend/locateDujia, type 1) fill its around products card; a failure leaves the card empty.
 */
final class AroundProductSubscriber extends Subscriber<RecommendLocateDujiaListResult> {
    private final SADestinationCountryView view;
    /** Whether the page is a city's rather than a country's; kept for the trips' statistics. */
    final boolean isCity;

    AroundProductSubscriber(SADestinationCountryView view, boolean isCity) {
        this.view = view;
        this.isCity = isCity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("SADestinationCountryView", "AroundProductSubscriber", e);
        if (view.aroundProductView != null) {
            view.aroundProductView.setData(null);
        }
    }

    @Override
    public void onNext(RecommendLocateDujiaListResult result) {
        if (view.aroundProductView != null) {
            view.aroundProductView.setData(result);
        }
    }
}
