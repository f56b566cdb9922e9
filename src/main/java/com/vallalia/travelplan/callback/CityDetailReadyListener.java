package com.vallalia.travelplan.callback;

/**
 * OnCityDetailReadyListener under the name the country page implements.
 */
public interface CityDetailReadyListener extends OnCityDetailReadyListener {
}
