package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.model.MiCouponListItem;

import rx.Subscriber;

/**
 * Shows the coupon loaded from plat/coupon on the detail page; a failed load leaves the page empty.
 */
class PlatCouponSubscriber extends Subscriber<MiCouponListItem> {

    private final MiCouponDetailActivity activity;

    PlatCouponSubscriber(MiCouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.loadingMasker.setViewShown(1);
        activity.showToast(activity.getString(com.vallalia.travelplan.R.string.network_err));
    }

    @Override
    public void onNext(MiCouponListItem coupon) {
        activity.loadingMasker.setViewShown(1);
        activity.coupon = coupon;
        activity.setView();
    }
}
