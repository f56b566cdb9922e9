package com.vallalia.travelplan.scenicarea.view;

import android.util.Log;

import com.vallalia.travelplan.network.api.result.RecommendLocateDujiaListResult;

import rx.Subscriber;

/**
 * The local trips of the country (recommend/locateDujia, type 0) fill its local products card; a failure leaves the card empty.
 */
final class LocalProductSubscriber extends Subscriber<RecommendLocateDujiaListResult> {
    private final SADestinationCountryView view;
    LocalProductSubscriber(SADestinationCountryView view) {
        this.view = view;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("SADestinationCountryView", "LocalProductSubscriber", e);
        if (view.localProductView != null) {
            view.localProductView.setData(null);
        }
    }

    @Override
    public void onNext(RecommendLocateDujiaListResult result) {
        if (view.localProductView != null) {
            view.localProductView.setData(result);
        }
    }
}
