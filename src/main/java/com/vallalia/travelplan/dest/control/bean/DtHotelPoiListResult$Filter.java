package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * sort, level and the other single filters hold one item each, while area and brand hold lists of
 * items.
 */
public class DtHotelPoiListResult$Filter implements Serializable {

    private static final long serialVersionUID = 1L;
    public DtHotelPoiListResult$FilterItem sort;
    public DtHotelPoiListResult$FilterItem level;
    public ArrayList<DtHotelPoiListResult$FilterItem> area;
    public ArrayList<DtHotelPoiListResult$FilterItem> brand;
    public DtHotelPoiListResult$FilterItem feature;

    public DtHotelPoiListResult$FilterItem hotelType;

    public DtHotelPoiListResult$FilterItem facility;
    public DtHotelPoiListResult$FilterItem activity;

    public DtHotelPoiListResult$FilterItem roomType;

    public HashMap<String, String>    facilityDisplayMap;
    public HashMap<String, String>    hotelTypeDisplayMap;
}
