package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing members breaks reading older serialized copies.
 */
public class DtHotelRoomVendorListResult$RoomDesc implements Serializable {
    public String window;
    public String bath;
    public String wifi;
    public String networkFee;
    public String maxCustomers;
    public String rtBeadType;
    public String rtFloor;
    public String rtArea;
}
