package com.vallalia.travelplan.dest.control;

/**
 * Told by a list adapter when the first screenful of rows has been bound, which ends the screen's
 * draw-interval timing.
 */
public interface MarkDrawListener {
    void onMarkDrawIntervalEndTime();
}
