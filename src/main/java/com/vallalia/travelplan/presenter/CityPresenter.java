package com.vallalia.travelplan.presenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.dest.view.DtMainOfCityHeaderView;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * The current city of the DEST page: loading it, its background and the switch to the located city.
 */
public interface CityPresenter {
    void loadCity();

    void loadCityWithExtra(String extra);

    void refreshHeader(DtMainOfCityHeaderView header);

    SAHotCityBean getCity();

    void setCity(SAHotCityBean city);

    void loadCityBackground(int cityId, String cityName, SimpleDraweeView view);

    void locate(String savedCityName, boolean isDestCity, String locatedCityName, boolean firstLocate, String locatedDestCityName);

    void release();
}
