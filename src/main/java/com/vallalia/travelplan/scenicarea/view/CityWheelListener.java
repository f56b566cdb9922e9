package com.vallalia.travelplan.scenicarea.view;

/**
 * Told by CityWheelView's OK button which city was picked and whether it is on the international
 * list.
 */
public interface CityWheelListener {
    void onSelected(boolean isAbroad, String name);
}
