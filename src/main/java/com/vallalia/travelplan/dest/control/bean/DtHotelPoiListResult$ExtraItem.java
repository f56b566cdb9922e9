package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

/**
 * lat and lng start at -111 and viewType at 12 until assigned.
 */
public class DtHotelPoiListResult$ExtraItem implements Serializable {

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
