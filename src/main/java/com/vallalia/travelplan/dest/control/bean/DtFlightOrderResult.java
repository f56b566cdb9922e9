/*
 * Result of a flight-order request, adding to BaseResult the location string it returns and a
 * useHybrid flag, both behind private fields with plain accessors.
 */
package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.network.BaseResult;

import java.io.Serializable;

public class DtFlightOrderResult extends BaseResult implements Serializable {
    private static final long serialVersionUID = 8123871249980106876L;
    private String            location;
    private boolean           useHybrid;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isUseHybrid() {
        return useHybrid;
    }

    public void setUseHybrid(boolean useHybrid) {
        this.useHybrid = useHybrid;
    }
}
