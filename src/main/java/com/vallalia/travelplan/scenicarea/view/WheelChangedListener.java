package com.vallalia.travelplan.scenicarea.view;

/**
 * Told which wheel changed and from which item to which.
 */
public interface WheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
