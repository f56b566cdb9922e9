/*
 * Takes the result of the notice list request and hands it to the country view's notice view. On
 * error it logs the failure and sets that view's data to null.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.util.Log;

import com.vallalia.travelplan.network.api.result.CityNotceListResult;

import rx.Subscriber;

/**
 * The notices of the country or province (city/noticeList) fill its notice view; a failure leaves it empty.
 */
final class CityNoticeSubscriber extends Subscriber<CityNotceListResult> {
    private final SADestinationCountryView view;
    CityNoticeSubscriber(SADestinationCountryView view) {
        this.view = view;
    }

    /**
     * Nothing to do here: onNext or onError has already updated the view.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("SADestinationCountryView", "CityNoticeSubscriber", e);
        // Both paths check for a missing noticeView, so the result is dropped rather than
        // throwing.
        if (view.noticeView != null) {
            view.noticeView.setData(null);
        }
    }

    @Override
    public void onNext(CityNotceListResult result) {
        if (view.noticeView != null) {
            view.noticeView.setData(result);
        }
    }
}
