package com.vallalia.travelplan.rely.com.edmodo.rangebar;

/**
 * Listener of a RangeBar: told the tick indices of the left and right thumb after they move.
 */
public interface OnRangeBarChangeListener {
    void onIndexChange(int leftIndex, int rightIndex);
}
