/*
 * Confirm listener for the located-city dialog, shared by DestMainFragment and DtMainFragment.
 * Each constructor sets exactly one of the two fragment fields, and onClick uses whichever is
 * non-null to store the city and reload it.
 */
package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.store.LocationStore;

/**
 * "OK" of the switch-to-located-city dialog: the located city becomes the current city and is loaded.
 */
public class SwitchCityConfirmListener implements DialogInterface.OnClickListener {
    private DestMainFragment destFragment;
    private DtMainFragment dtFragment;
    private final String cityName;

    public SwitchCityConfirmListener(DestMainFragment fragment, String cityName) {
        this.destFragment = fragment;
        this.cityName = cityName;
    }

    public SwitchCityConfirmListener(DtMainFragment fragment, String cityName) {
        this.dtFragment = fragment;
        this.cityName = cityName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The stored id is the hometown id only when the name equals the hometown name exactly;
        // any other city name is saved with -1.
        int cityId = cityName.equals(LocationStore.getInstance().getHometownName()) ? LocationStore.getInstance().getHometownId() : -1;
        // The DEST page saves the city through saveCity and reloads it, while the DT page saves it
        // as a target and is told through onTargetSelected(null).
        if (destFragment != null) {
            DestCityHelper.saveCity(TravelApplication.getAppContext(), cityName, cityId);
            destFragment.cityController.loadCity();
        }
        if (dtFragment != null) {
            DestCityHelper.saveTarget(TravelApplication.getAppContext(), cityName, cityId);
            dtFragment.onTargetSelected(null);
        }
    }
}
