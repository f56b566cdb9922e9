package com.vallalia.travelplan.travelplan.adapter;

/**
 * Told when a city of the trip's city list was dragged to a new place.
 */
public interface DropListener {

    void onEndDrop(int oldIndex, int newIndex);
}
