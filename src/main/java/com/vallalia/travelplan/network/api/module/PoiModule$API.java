package com.vallalia.travelplan.network.api.module;

/**
 * Relative paths for PoiModule. IMAGE_LIST is also cited from ImageModule's docs.
 */
public interface PoiModule$API {
        String CITY_ALBUM = "city/album";
        String CITY_ALBUM_LIST = "city/albumList";
        String IMAGE_LIST = "poi/imageList";
        String SEARCH = "poi/search";
        String SUGGEST = "poi/suggest";
        String RECOMMEND = "poi/recommend";
        String TOP_COMMENT = "poi/topCommentPoi";// POI点评前6个,子感点,同城市推荐。。
        String TICKET_PRICE_DETAIL = "ticket/priceDetail";
    }
