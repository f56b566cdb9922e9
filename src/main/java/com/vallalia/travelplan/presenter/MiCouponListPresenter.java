package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.model.MiCouponListItem;

/**
 * Loads the user's usable and unusable coupons for the coupon list screen.
 */
public interface MiCouponListPresenter {

    void loadUsableCoupons();

    void loadUnusableCoupons();

    /**
     * True when the coupon has an id to open its detail page with.
     */
    boolean canOpenDetail(MiCouponListItem item);

    void release();
}
