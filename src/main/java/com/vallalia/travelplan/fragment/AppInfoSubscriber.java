package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.ResidencePlace;

import rx.Subscriber;

/**
 * Answer of app/info on refresh: a valid residence place is kept on the application.
 */
public class AppInfoSubscriber extends Subscriber<ResidencePlace> {
    private final DestMainFragment fragment;

    public AppInfoSubscriber(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(ResidencePlace place) {
        if (place != null && place.errorCode == 0) {
            TravelApplication.residencePlace = place;
            if (fragment.mainAdapter != null) {
                fragment.mainAdapter.notifyDataSetChanged();
            }
        }
    }
}
