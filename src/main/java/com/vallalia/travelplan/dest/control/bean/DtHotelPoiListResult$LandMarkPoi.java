package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing members breaks reading older serialized
 * copies.
 */
public class DtHotelPoiListResult$LandMarkPoi implements Serializable {
    public String name;
    public double lat;
    public double lng;
}
