package com.vallalia.travelplan.dest.view.adapter;

/**
 * Asked by HotelRoomAdapter to close a room's full list of sellers.
 */
public interface GroupCollapseListener {
    void collapseGroup(int groupPosition);
}
