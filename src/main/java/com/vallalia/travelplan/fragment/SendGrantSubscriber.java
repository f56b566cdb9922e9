/*
 * Subscriber for DestMainFragment's hotel grant request; completion and errors are ignored, so a
 * failed grant shows nothing to the user.
 */
package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.network.api.result.DestHotelGrant;
import com.vallalia.travelplan.network.api.result.DestHotelGrant.Type;

import rx.Subscriber;

/**
 * Answer of hotel/sendGrant: a granted coupon (type other than 0) is shown in the coupon overlay.
 */
public class SendGrantSubscriber extends Subscriber<DestHotelGrant> {
    private final DestMainFragment fragment;

    public SendGrantSubscriber(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(DestHotelGrant grant) {
        // Needs a non-null grant, a type other than Type.NONE and a coupon dialog already created
        // on the fragment; otherwise the grant is dropped.
        if (grant != null && grant.type != Type.NONE && fragment.hotelCouponDialog != null) {
            fragment.hotelCouponDialog.showCoupon(grant.url);
        }
    }
}
