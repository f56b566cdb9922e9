/*
 * Serializable holder of three public String fields and one public boolean.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

public class FlightCityInfo implements Serializable {

    private static final long serialVersionUID = -7721826300108674742L;

    public String n;
    public String c;
    public boolean a;
    public String y;
}
