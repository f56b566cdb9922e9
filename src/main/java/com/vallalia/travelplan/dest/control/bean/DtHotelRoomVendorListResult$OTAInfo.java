package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

/**
 * highlight starts true. The two indexes are filled in while the vendor title is built.
 */
public class DtHotelRoomVendorListResult$OTAInfo implements Serializable {
    public String title;
    public boolean highlight = true;

    public int itemStartIndex, itemLength;
}
