package com.vallalia.travelplan.scenicarea.view;

/**
 * Domestic/international wheel changed: the country and city wheels switch lists.
 */
final class InternationalWheelListener implements WheelChangeListener {
    private final CityWheelView view;

    InternationalWheelListener(CityWheelView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.resetWheels();
    }
}
