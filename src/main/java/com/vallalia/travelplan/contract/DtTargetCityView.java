/*
 * Callbacks the city picker's presenter makes: locating the user and the located city's details,
 * the cities around a chosen city, the grouped city list and the residence place.
 */
package com.vallalia.travelplan.contract;

import com.vallalia.travelplan.dest.control.bean.DtAroundCity;
import com.vallalia.travelplan.model.DtGroupCityList;
import com.vallalia.travelplan.model.ResidencePlace;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;

import java.util.ArrayList;

/**
 * What DtTargetCityPresenter tells the city picker.
 */
public interface DtTargetCityView {
    void locateStarted();

    void located(boolean isError);

    void cityDetailLocated(SALocationBean locationBean);

    /**
     * Receives the id and name of the city whose surrounding cities are about to load.
     */
    void loadAroundStarted(int cityId, String cityName);

    void aroundCityLoaded(ArrayList<DtAroundCity> aroundCityList);

    void groupCityLoaded(DtGroupCityList groupCityList);

    void appInfoLoaded(ResidencePlace residencePlace);
}
