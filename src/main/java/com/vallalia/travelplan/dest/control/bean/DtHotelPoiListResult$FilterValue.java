package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

/**
 * selected starts false for every value.
 */
public class DtHotelPoiListResult$FilterValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String display;
    public String intro;
    public int type;
    public String value;

    public boolean selected = false;
}
