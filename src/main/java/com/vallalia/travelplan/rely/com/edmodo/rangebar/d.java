package com.vallalia.travelplan.rely.com.edmodo.rangebar;

/**
 * Listener of a RangeBar: told the tick indices of the left and right thumb after they move.
 */
public interface d {
    void a(int leftIndex, int rightIndex);
}
