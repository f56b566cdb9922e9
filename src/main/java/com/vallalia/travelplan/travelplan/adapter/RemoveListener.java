package com.vallalia.travelplan.travelplan.adapter;

/**
 * Told when the number of days of a city changed (0 removes the city).
 */
public interface RemoveListener {

    void onNumberChanged(int oldIndex, int newIndex);
}
