package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityDetailBean;

import rx.Subscriber;

/**
 * city/get for a list opened with a city that is not cached: the city is taken from the answer
 * and the list loads.
 */
final class CityGetSubscriber extends Subscriber<SaCityDetailBean> {
    private final DtPoiListQFragment fragment;

    CityGetSubscriber(DtPoiListQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        fragment.showMasker(1, null);
    }

    @Override
    public void onNext(SaCityDetailBean detail) {
        if (detail == null || fragment.getActivity() == null) {
            return;
        }
        SAHotCityBean city = new SAHotCityBean();
        city.setId(detail.getId());
        city.setName(detail.getName());
        city.setType(detail.getType());
        city.setSubType(1);
        fragment.city = city;
        fragment.citySelector.setText(DtPoiListQFragment.abbreviateName(detail.getName()));
        fragment.reloadWithQuery();
    }
}
