package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

public class DtPoiListResult$FilterValue implements Serializable {
        private static final long serialVersionUID = 1L;
        public String dir;
        public String name;
        /**
         * id, type and count default to -111 until assigned. selected starts false.
         */
        public int id = -111;
        public int type = -111;
        public int count = -111;
        public String intro;
        public boolean selected = false;
    }
