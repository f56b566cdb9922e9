package com.vallalia.travelplan.network.api.module;

/**
 * RUN is the URL path used by postBatchRun. The B_ names are dotted service.method names, not
 * paths, and carry no slash like the PoiModule$API entries.
 */
public interface PoiModule$API$BATCH {
        String RUN = "batch/run";

        String B_POI_SEARCH = "poi.search";
        String B_POI_SUB_COUNT = "poi.subCount";

        String B_IMAGE_LIST = "poi.imageList";
        String B_HOTEL_INFO = "hotel.info";
        String B_HOTEL_PRICE = "hotel.price";
        String B_TICKET_PRICE = "ticket.priceList";
        String B_CITY_GUIDE_LIST = "city.guideList";
        String B_CITY_NOTICE_LIST = "city.noticeList";
        String B_CITY_ALBUM = "city.album";
        String B_BOOK_SEARCH = "book.search";// 游记
        String B_POI_COUPON = "poi.coupon";
        String B_POI_SUB_COMMENT_COUNT = "poi.subCommentCount";// 获取sub的点评数量,同sub列表
        String B_TICKET_COMMENT = "ticket.commentStatistic";
        String B_APP_TIME = "app.time";
        String B_POI_IS_COLLECTED = "collect.isCollected";
    }
