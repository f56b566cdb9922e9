package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

/**
 * Holds only a tag and a serialVersionUID, no data fields.
 */
public class DtHotelRoomVendorListResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "DtHotelRoomVendorListResult";

}
