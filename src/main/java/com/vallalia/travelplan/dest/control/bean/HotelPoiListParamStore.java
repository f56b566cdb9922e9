package com.vallalia.travelplan.dest.control.bean;

/**
 * Holds the hotel list parameter the hotel list and its menus share.
 */
public class HotelPoiListParamStore {

    private static DtHotelPoiListParam param;

    public static DtHotelPoiListParam getParam() {
        return param;
    }

    public static void setParam(DtHotelPoiListParam value) {
        param = value;
    }

    public static void clear() {
        param = null;
    }
}
