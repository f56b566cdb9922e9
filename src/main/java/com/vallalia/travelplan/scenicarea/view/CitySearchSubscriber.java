package com.vallalia.travelplan.scenicarea.view;

import android.util.Log;

import com.vallalia.travelplan.scenicarea.model.bean.SaCountryDetailBean;

import rx.Subscriber;

/**
 * The country's detail arrived (city/search): the header fills in from it, with its picture; a failed search tells
 * the page with no detail.
 */
final class CitySearchSubscriber extends Subscriber<SaCountryDetailBean> {
    private final SADestinationCountryView view;

    CitySearchSubscriber(SADestinationCountryView view) {
        this.view = view;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("SADestinationCountryView", "city search", e);
        SADestinationCountryView.onCountryDetailLoaded(view, null);
    }

    @Override
    public void onNext(SaCountryDetailBean bean) {
        SADestinationCountryView.onCountryDetailLoaded(view, bean);
        SADestinationCountryView.showHeaderImage(view, bean);
    }
}
