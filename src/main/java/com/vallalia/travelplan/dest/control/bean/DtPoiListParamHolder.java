package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.dest.control.dc.PoiListRequest;
import com.vallalia.travelplan.dest.control.dc.PoiListRequestCallback;

/**
 * Holds the one POI list parameter the list screen and its menu share. Building a holder
 * updates the held parameter (a reset, or a first build, starts a fresh one; otherwise the
 * filters already held are kept); request sends the held parameter.
 */
public class DtPoiListParamHolder {

    private static DtPoiListParam current;

    protected final DtPoiListParam param;

    public DtPoiListParamHolder(boolean reset, int cityId, int cityType, int type) {
        if (reset || current == null) {
            current = new DtPoiListParam(cityId, cityType, type);
        } else {
            current.cityId = cityId;
            current.cityType = cityType;
            current.type = type;
        }
        param = current;
    }

    public static DtPoiListParam get() {
        return current;
    }

    public static void set(DtPoiListParam param) {
        current = param;
    }

    public static void clear() {
        current = null;
    }

    public static PoiListRequest request(PoiListRequestCallback callback) {
        return new PoiListRequest(current, callback);
    }

    /**
     * Around mode centres the search on the around POI, otherwise on the user's location.
     */
    public DtPoiListParamHolder withAround(boolean around, String aroundName, int aroundPoiId,
            double aroundLat, double aroundLng, double lat, double lng) {
        if (around) {
            param.lat = aroundLat;
            param.lng = aroundLng;
            param.locationName = aroundName;
        } else {
            param.lat = lat;
            param.lng = lng;
        }
        return this;
    }

    public DtPoiListParamHolder withOffset(int offset) {
        param.offset = offset;
        return this;
    }

    /**
     * Page size 20; the list itself is always asked for.
     */
    public DtPoiListParamHolder withDefaults() {
        if (param.offset == -111) {
            param.offset = 0;
        }
        if (param.limit == -111) {
            param.limit = 20;
        }
        param.isRequestApiPoiSearch = true;
        return this;
    }

    public DtPoiListParamHolder withFrom(String from) {
        param.from = from;
        return this;
    }

    public DtPoiListParamHolder withSearchType(int searchType) {
        param.extra = searchType;
        return this;
    }

    public DtPoiListParamHolder withRadius(String radius) {
        param.distance = radius;
        return this;
    }

    /**
     * The around centre itself is left out of the list.
     */
    public DtPoiListParamHolder withPoiId(String poiId) {
        param.exclude_list = poiId;
        return this;
    }

    public DtPoiListParamHolder withKeyword(String keyword) {
        param.query = keyword;
        return this;
    }

    public DtPoiListParamHolder withFacet(String facet) {
        param.tag = facet;
        return this;
    }

    public DtPoiListParamHolder withAreaName(String areaName) {
        param.dir = areaName;
        return this;
    }

    public DtPoiListParamHolder withDirection(String dir) {
        param.dir = dir;
        return this;
    }

    public DtPoiListParamHolder withSort(int sort) {
        param.sort = sort;
        return this;
    }

    public DtPoiListParamHolder enableAlbumList() {
        param.isRequestApiCityAlbumList = true;
        return this;
    }

    /**
     * The food list's selected (meishilin) switch.
     */
    public DtPoiListParamHolder withSelected(boolean selected) {
        param.meishilin = selected ? 1 : 0;
        return this;
    }

    public DtPoiListParamHolder withId(int id) {
        param.poiAreaId = id;
        return this;
    }

    public DtPoiListParamHolder withLevel(int level) {
        param.poiAreaType = level;
        return this;
    }

    public DtPoiListParamHolder withName(String name) {
        param.locationName = name;
        return this;
    }
}
