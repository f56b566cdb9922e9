package com.vallalia.travelplan.dest.control.fragment;

/**
 * Told by DtFilterMenuQFragment when its edits are confirmed.
 */
public interface FilterCallback {
    void onConfirm(int rankLow, int rankHigh, String distance, String roomType, String hotelType, String facility);
}
