package com.vallalia.travelplan.scenicarea.view;

/**
 * Told by WheelView each time its current item changes.
 */
public interface WheelChangeListener {
    void onChanged();
}
