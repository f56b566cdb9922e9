package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * Told which city the user picked in DtTargetCityFragment.
 */
public interface OnTargetSelectedListener {
    void onTargetSelected(SAHotCityBean city);
}
