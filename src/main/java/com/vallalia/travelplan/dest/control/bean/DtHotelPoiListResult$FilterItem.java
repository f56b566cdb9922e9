package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * list stays null until assigned.
 */
public class DtHotelPoiListResult$FilterItem implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<DtHotelPoiListResult$FilterValue> list;
    public String name;
    public String paramName;
    public int type;
}
