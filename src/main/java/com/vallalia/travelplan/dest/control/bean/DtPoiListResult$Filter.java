package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This is serialized along with its parent result, so every nested item type must stay
 * Serializable.
 */
public class DtPoiListResult$Filter implements Serializable {
        private static final long serialVersionUID = 1L;
        public ArrayList<DtPoiListResult$FilterItem> facets;
        public DtPoiListResult$FilterItem facet;
        public DtPoiListResult$FilterItem sort;
        public DtPoiListResult$FilterItem brand;
        public DtPoiListResult$FilterItem distance;
        public ArrayList<DtPoiListResult$FilterItem> area;
    }
