package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every referenced type must also be Serializable. Otherwise writing an instance whose field is
 * non-null throws NotSerializableException.
 */
public class DtPoiListResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<SaMapSightPoi> list;
    public ArrayList<DtHotelPoiListResult$ExtraItem> extraList;

    public long totalCount;
    public String listFilter;
    public DtPoiListResult$Filter filters;

    public boolean isAbroad;

    public DtPoiListResult$LandMarkPoi poi;
    public ArrayList<SaMapListAlbumInfo> featureAlbums;
}
