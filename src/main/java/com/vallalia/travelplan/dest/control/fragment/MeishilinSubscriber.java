package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.network.api.result.PoiMeishilinResult;

import rx.Subscriber;

/**
 * The city's Meishilin (food ranking) block of a food list: shown in the list's recommend header.
 */
final class MeishilinSubscriber extends Subscriber<PoiMeishilinResult> {
    private final DtPoiListQFragment fragment;

    MeishilinSubscriber(DtPoiListQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(PoiMeishilinResult result) {
        if (fragment.adapter != null) {
            fragment.adapter.getRecommendBean().meishilinResult = result;
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
