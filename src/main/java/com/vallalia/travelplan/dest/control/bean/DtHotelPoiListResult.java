/*
 * Serializable hotel POI list page. Alongside the POI list and totalCount it carries an abroad
 * flag, extra items, a landmark point, the filter tree and a listFilter string. Filter groups
 * FilterItem entries, each a named list of FilterValue options whose selected flag starts false.
 * The nested classes are public static, so they can be built and serialized without an outer
 * instance.
 */
package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DtHotelPoiListResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public long                       totalCount;

    public ArrayList<SaMapSightPoi>  list;

    public boolean                    isAbroad;

    public ArrayList<DtHotelPoiListResult.ExtraItem>      extraList;

    public DtHotelPoiListResult.LandMarkPoi poi;

    public DtHotelPoiListResult.Filter                     filters;

    public String                     listFilter;

/**
 * Extra entry shown with the list; lat and lng start at -111 rather than 0, and viewType starts at
 * 12.
 */
public static class ExtraItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public int cityId;
    public String cityName;
    public int id;
    public String name;

    public double lat = -111;
    public double lng = -111;

    public String poiName;
    public String destCityName;

    public int subType;
    public int type;
    public int viewType = 12;


}

/**
 * Filter categories: area and brand hold lists of FilterItem, each other category holds one; the
 * two display maps pair string keys with string labels.
 */
public static class Filter implements Serializable {

    private static final long serialVersionUID = 1L;
    public DtHotelPoiListResult.FilterItem sort;
    public DtHotelPoiListResult.FilterItem level;
    public ArrayList<DtHotelPoiListResult.FilterItem> area;
    public ArrayList<DtHotelPoiListResult.FilterItem> brand;
    public DtHotelPoiListResult.FilterItem feature;

    public DtHotelPoiListResult.FilterItem hotelType;

    public DtHotelPoiListResult.FilterItem facility;
    public DtHotelPoiListResult.FilterItem activity;

    public DtHotelPoiListResult.FilterItem roomType;

    public HashMap<String, String>    facilityDisplayMap;
    public HashMap<String, String>    hotelTypeDisplayMap;
}

/**
 * One filter category: its display name, the paramName string and a type, with its FilterValue
 * options in list.
 */
public static class FilterItem implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<DtHotelPoiListResult.FilterValue> list;
    public String name;
    public String paramName;
    public int type;
}

/**
 * One option inside a FilterItem; selected starts false and is the only field with an initial
 * value.
 */
public static class FilterValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String display;
    public String intro;
    public int type;
    public String value;

    public boolean selected = false;
}

/**
 * Landmark coordinates as doubles, which default to 0.0 when absent.
 */
public static class LandMarkPoi implements Serializable {
    public String name;
    public double lat;
    public double lng;
}
}
