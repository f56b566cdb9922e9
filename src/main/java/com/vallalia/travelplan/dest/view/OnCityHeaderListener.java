package com.vallalia.travelplan.dest.view;

import com.vallalia.travelplan.scenicarea.model.bean.SaCityDetailBean;

/**
 * Told by the city header when the detail of its city arrived.
 */
public interface OnCityHeaderListener {
    void onCityDetailLoaded(SaCityDetailBean bean);
}
