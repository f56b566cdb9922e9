package com.vallalia.travelplan.view;

import com.vallalia.travelplan.model.DtCityEntrance;

/**
 * Told which city entrance of a DynamicEntrancePagerItemView was tapped.
 */
public interface PagerItemClickListener {

    void onPagerItemClick(DtCityEntrance entrance);
}
