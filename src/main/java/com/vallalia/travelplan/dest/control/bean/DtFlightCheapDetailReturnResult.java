/*
 * Per-flight airline information (airway name, carrier code, icon) held in the dep and arr flight
 * lists of DtFlightCheapDetailListResult.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

public class DtFlightCheapDetailReturnResult implements Serializable {
    private static final long serialVersionUID = -3307019319074252315L;
    public String airwayName;
    public String carrier;
    public String icon;

}
