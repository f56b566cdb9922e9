package com.vallalia.travelplan.scenicarea.view;

/**
 * Country wheel changed: the city wheel shows that country's cities.
 */
final class CountryWheelListener implements WheelChangeListener {
    private final CityWheelView view;

    CountryWheelListener(CityWheelView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.updateCityWheel();
    }
}
