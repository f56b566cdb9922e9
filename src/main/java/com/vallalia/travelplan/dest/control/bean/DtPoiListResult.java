/*
 * Result of a POI list request: the POI entries in list, optional extra items, the total count and
 * the filter model the list screen can offer. Filter groups several FilterItem entries, each a
 * named, typed list of FilterValue choices, and every FilterValue carries its own selected flag.
 * featureAlbums and poi add album entries and a landmark with coordinates.
 */
package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.io.Serializable;
import java.util.ArrayList;

public class DtPoiListResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<SaMapSightPoi> list;
    public ArrayList<DtHotelPoiListResult.ExtraItem> extraList;

    public long totalCount;
    public String listFilter;
    public DtPoiListResult.Filter filters;

    public boolean isAbroad;

    public DtPoiListResult.LandMarkPoi poi;
    public ArrayList<SaMapListAlbumInfo> featureAlbums;

public static class Filter implements Serializable {
        private static final long serialVersionUID = 1L;
        public ArrayList<DtPoiListResult.FilterItem> facets;
        public DtPoiListResult.FilterItem facet;
        public DtPoiListResult.FilterItem sort;
        public DtPoiListResult.FilterItem brand;
        public DtPoiListResult.FilterItem distance;
        public ArrayList<DtPoiListResult.FilterItem> area;
    }

public static class FilterItem implements Serializable {

        private static final long serialVersionUID = 1L;

        public ArrayList<DtPoiListResult.FilterValue> list;
        public String name;
        public int type;
    }

public static class FilterValue implements Serializable {
        private static final long serialVersionUID = 1L;
        public String dir;
        public String name;
        /**
         * id, type and count start at -111, so a value that is never filled in stays
         * distinguishable from 0.
         */
        public int id = -111;
        public int type = -111;
        public int count = -111;
        public String intro;
        public boolean selected = false;
    }

public static class LandMarkPoi implements Serializable {
        public String name;
        /**
         * Both coordinates stay 0.0 when absent.
         */
        public double lat, lng;
    }
}
