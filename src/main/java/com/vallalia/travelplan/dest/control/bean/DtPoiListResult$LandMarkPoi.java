package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID, the JVM derives one from the class structure. lat and lng stay 0.0 if
 * unset.
 */
public class DtPoiListResult$LandMarkPoi implements Serializable {
        public String name;
        public double lat, lng;
    }
