package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

/**
 * The shallow clone copies three String references. The catch cannot fire because the class
 * implements Cloneable.
 */
public class DtHotelRoomVendorListResult$RoomImage implements Serializable,Cloneable {
    public String url;
    public String largeUrl;

    public String desc;

    @Override
    public DtHotelRoomVendorListResult$RoomImage clone() {
        DtHotelRoomVendorListResult$RoomImage image = null;
        try {
            image = (DtHotelRoomVendorListResult$RoomImage) super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return image;
    }
}
