package com.vallalia.travelplan.contract;

import com.vallalia.travelplan.model.MiCouponListItem;

import java.util.List;

/**
 * The coupon list screen as its presenter sees it.
 */
public interface MiCouponListView {

    void showUsableCouponList(List<MiCouponListItem> miCouponList);

    void showUnusableCouponList(List<MiCouponListItem> miCouponList);

    void showEmptyCouponList();
}
