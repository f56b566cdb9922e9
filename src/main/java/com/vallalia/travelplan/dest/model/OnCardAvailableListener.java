package com.vallalia.travelplan.dest.model;

/**
 * Told how many items a card of the city header has once its data arrived (0 when none).
 */
public interface OnCardAvailableListener {
    void onAvailable(int count);
}
