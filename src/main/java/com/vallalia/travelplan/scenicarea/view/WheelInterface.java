package com.vallalia.travelplan.scenicarea.view;

/**
 * Told by a city wheel (PlanWheelView, CityWheelView) which city was picked on OK, and whether it
 * is abroad; the same call as CityWheelListener.onSelected, under the name the plan and map
 * screens implement.
 */
public interface WheelInterface extends CityWheelListener {
    @Override
    void onSelected(boolean isAbroad, String name);
}
