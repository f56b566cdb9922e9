package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups the FilterValue entries under one name and type.
 */
public class DtPoiListResult$FilterItem implements Serializable {

        private static final long serialVersionUID = 1L;

        public ArrayList<DtPoiListResult$FilterValue> list;
        public String name;
        public int type;
    }
