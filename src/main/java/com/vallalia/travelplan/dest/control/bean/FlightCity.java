/*
 * Serializable pair of a String k and a list n of FlightCityInfo entries.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;
import java.util.List;

public class FlightCity implements Serializable {

    private static final long serialVersionUID = 4116191781949104547L;

    public String k;
    public List<FlightCityInfo> n;
}
