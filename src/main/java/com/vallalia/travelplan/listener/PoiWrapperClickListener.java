package com.vallalia.travelplan.listener;

import android.util.Pair;
import android.view.View;

import com.vallalia.travelplan.model.PoiCoupon;
import com.vallalia.travelplan.model.PoiHotelInfo;
import com.vallalia.travelplan.model.PoiReserveHotelPrice;
import com.vallalia.travelplan.model.PoiTicketPrice;
import com.vallalia.travelplan.model.PoiTicketStatistic;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

/**
 * Taps in the POI detail page's header and its bottom bar: gallery, coupons, reviews, the
 * wrappers (want, share, map...), recommended places, rank and the ticket and hotel prices; text
 * blocks fold and unfold through ExpandListener.
 */
public interface PoiWrapperClickListener extends ExpandListener {
    void onGalleryClick(int position, PoiHotelInfo hotelInfo);

    void onCouponClick(PoiCoupon coupon);

    void onCommentIssueClick(View v);

    void onPoiWrapperClick(int wrapperType);

    void onRecmdPoiClick(SaMapSightPoi poi);

    void poiOnHeaderRankClick();

    void poiOnHeaderReservePriceStatisticClick(PoiTicketStatistic ticketStatistic);

    void poiOnHeaderReservePriceDetailClick(PoiTicketPrice ticketPrice);

    void poiOnHeaderReservePriceItemClick(PoiTicketPrice poiTicketPrice);

    void poiOnHeaderReserveHotelPriceItemClick(PoiReserveHotelPrice.Vendor reserveHotelPriceVendor);

    void poiOnHeaderReserveHotelPriceDetailClick(Pair<PoiReserveHotelPrice, PoiReserveHotelPrice.Vendor> priceManufacturerPair);

    void poiOnHeaderReserveHotelPriceRefresh();
}
