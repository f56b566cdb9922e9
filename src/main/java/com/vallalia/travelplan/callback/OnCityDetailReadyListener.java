package com.vallalia.travelplan.callback;

import com.vallalia.travelplan.scenicarea.model.bean.SaCountryDetailBean;

/**
 * Told by the country header when the country's detail (city/search) has arrived; null when it
 * could not be read.
 */
public interface OnCityDetailReadyListener {
    void onCountryDetailLoaded(SaCountryDetailBean detail);
}
