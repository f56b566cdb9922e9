/*
 * Receives the POI detail page's parts from one batch answer, one method for each part: collection
 * state, images, city notices and guide, books, sub-places and their comment counts, coupons,
 * recommended places, ticket statistics and prices, hotel prices and info, and the app time. The
 * page implements these to fill its sections, and poiBatchRequestOnFinished comes after them.
 */
package com.vallalia.travelplan.callback;

import android.util.Pair;
import android.util.SparseArray;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.model.PoiCoupon;
import com.vallalia.travelplan.model.PoiHotelInfo;
import com.vallalia.travelplan.model.PoiReserveHotelPrice;
import com.vallalia.travelplan.model.PoiReserveHotelPriceCondition;
import com.vallalia.travelplan.model.PoiSubPoi;
import com.vallalia.travelplan.model.PoiTicketPrice;
import com.vallalia.travelplan.model.PoiTicketStatistic;
import com.vallalia.travelplan.network.api.result.CityNotceListResult;
import com.vallalia.travelplan.network.api.result.PoiImageListResult;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.List;

/**
 * The parts of the POI detail page that one batch request (/batch/run) brings, each as it is
 * read from the answer, then poiBatchRequestOnFinished.
 */
public interface PoiBatchRequestListener {
    void poiBatchRequestOnPoiIsCollectedComplete(int collectId);

    void poiBatchRequestOnPoiImageListComplete(PoiImageListResult poiImageListResult);

    void poiBatchRequestOnCityNoticeListComplete(CityNotceListResult cityNoticeListResult);

    /**
     * The city guide arrives as a single URL string, not as a parsed list.
     */
    void poiBatchRequestOnCityGuideListComplete(String utilityIndexUrl);

    void poiBatchRequestOnBookSearchComplete(List<PlanItemBean> planItemBeans);

    /**
     * Sub-places come keyed by int here, while their comment counts come as a plain array.
     */
    void poiBatchRequestOnPoiSubCount(SparseArray<PoiSubPoi> poiSubs);

    void poiBatchRequestOnPoiSubCommentCount(PoiSubPoi[] poiSubs);

    void poiBatchRequestOnPoiCoupon(List<PoiCoupon> coupons);

    void poiBatchRequestOnPoiSearch(List<APoi> recmdPois);

    void poiBatchRequestOnTicketComment(PoiTicketStatistic ticketStatistic);

    /**
     * Each ticket price comes paired with a string key.
     */
    void poiBatchRequestOnTicketPrice(List<Pair<String, PoiTicketPrice>> ticketPricePairs);

    /**
     * Hotel prices and their conditions arrive together in one call, with a flag for whether a
     * price-region filter applies.
     */
    void poiBatchRequestOnHotelPrice(List<PoiReserveHotelPrice> hotelPrices, List<PoiReserveHotelPriceCondition> hotelPriceConditions, boolean hasFilterPriceRegion);

    void poiBatchRequestOnHotelInfo(PoiHotelInfo poiHotelInfo);

    void poiBatchRequestOnAppTime(long appTime);

    void poiBatchRequestOnFinished();
}
