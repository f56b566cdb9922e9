package com.vallalia.travelplan.dest.control;

/**
 * Told by the host activity, on its first window focus change, that the screen has been drawn;
 * drawIntervalId is the activity's draw-interval id, which may be null.
 */
public interface DrawIntervalEndListener {

    void onMarkDrawIntervalEndTime(String drawIntervalId, boolean hasFocus);
}
