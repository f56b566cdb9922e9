/*
 * Serializable value carrying a city id and a from string; its only constructor takes the city id,
 * so from starts as null and there is no no-argument constructor.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

public class DtNativeTrafficValue implements Serializable {
    private static final long serialVersionUID = 1358795573058420150L;
    public String from;
    public int cityId;

    public DtNativeTrafficValue(int cityId) {
        this.cityId = cityId;
    }
}
