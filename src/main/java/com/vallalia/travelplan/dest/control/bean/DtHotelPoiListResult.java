package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * totalCount is stored apart from list, so nothing ties it to list.size().
 */
public class DtHotelPoiListResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public long                       totalCount;

    public ArrayList<SaMapSightPoi>  list;

    public boolean                    isAbroad;

    public ArrayList<DtHotelPoiListResult$ExtraItem>      extraList;

    public DtHotelPoiListResult$LandMarkPoi poi;

    public DtHotelPoiListResult$Filter                     filters;

    public String                     listFilter;
}
