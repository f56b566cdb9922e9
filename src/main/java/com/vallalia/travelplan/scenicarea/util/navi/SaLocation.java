/*
 * Serializable pair of latitude and longitude; the only constructor always replaces the -1
 * defaults with its arguments.
 */
package com.vallalia.travelplan.scenicarea.util.navi;

import java.io.Serializable;

public class SaLocation implements Serializable {

    private static final long serialVersionUID = -6120639429193772785L;

    public double lat = -1;
    public double lng = -1;

    public SaLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
