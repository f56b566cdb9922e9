package com.vallalia.travelplan.dest.control.presenter;

import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * The city header as the older DEST page drives it, on top of what the header offers
 * (dest.control.controller.CityHeaderListener).
 */
public interface CityHeaderListener extends com.vallalia.travelplan.dest.control.controller.CityHeaderListener {

    /**
     * Loads the header for the city.
     */
    default void bindCity(SAHotCityBean city) {
        onHotCitySelected(city);
    }

    default void refreshHeader() {
        refreshNewestPlan();
        refreshHistory();
    }

    default void onHeaderShown() {
        refreshBottomBar();
    }

    default void refreshHeaderExtras() {
        refreshHistory();
    }
}
