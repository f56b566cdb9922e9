package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing members breaks reading older serialized copies.
 */
public class DtHotelRoomVendorListResult$TipInfo implements Serializable {
    public String title;
    public String headline;
    public String content;
}
