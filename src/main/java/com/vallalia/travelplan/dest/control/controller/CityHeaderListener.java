package com.vallalia.travelplan.dest.control.controller;

import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * What the city header offers to the page holding it.
 */
public interface CityHeaderListener {
    void refreshNewestPlan();

    void refreshHistory();

    void onHotCitySelected(SAHotCityBean bean);

    void refreshBottomBar();
}
