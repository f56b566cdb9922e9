package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * What the city presenter tells the DEST page.
 */
public interface CityCallback {
    /**
     * No city is saved yet.
     */
    void onCityMissing();

    /**
     * The saved city was found on the server.
     */
    void onTargetCityLoaded(SAHotCityBean city);

    /**
     * The server could not be asked; the city is the one saved on the device.
     */
    void onDefaultCityLoaded(SAHotCityBean city);

    void onCityDescLoaded(String targetDesc);

    /**
     * The device is in another city than the saved one.
     */
    void showSwitchCityDialog(String cityName);

    void onCityResolved(String name, int id, String extra);
}
