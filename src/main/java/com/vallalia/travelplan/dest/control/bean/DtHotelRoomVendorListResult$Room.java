package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shallow clone that gives the copy a new empty vendor list. name, descriptions, images and
 * stickVendors stay shared with the source.
 */
public class DtHotelRoomVendorListResult$Room implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String desc;
    public String detailDesc;
    public DtHotelRoomVendorListResult$RoomDesc roomDesc;
    public ArrayList<DtHotelRoomVendorListResult$Vendor> list;
    public ArrayList<DtHotelRoomVendorListResult$RoomImage> images;
    public ArrayList<DtHotelRoomVendorListResult$Vendor> stickVendors;

    @Override
    public DtHotelRoomVendorListResult$Room clone() {
        DtHotelRoomVendorListResult$Room room = null;
        try {
            room = (DtHotelRoomVendorListResult$Room) super.clone();
            // Without this, adding vendors to the copy would also change the source room's list.
            room.list = new ArrayList<>();
        } catch (CloneNotSupportedException ignored) {
        }
        return room;
    }

}
