package com.vallalia.travelplan.dest.view.adapter;

/**
 * Asked by HotelRoomAdapter to open a room's full list of sellers.
 */
public interface GroupExpandListener {
    void expandGroup(int groupPosition);
}
