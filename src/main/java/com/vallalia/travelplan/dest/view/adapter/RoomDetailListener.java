package com.vallalia.travelplan.dest.view.adapter;

/**
 * Asked by HotelRoomAdapter to show a seller's offer of a room: childPosition indexes the room's
 * list of sellers, or is -1 with availableSize indexing its pinned sellers.
 */
public interface RoomDetailListener {
    void showRoomDetail(int groupPosition, int childPosition, int availableSize);
}
