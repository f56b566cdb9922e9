/*
 * Declares one callback per kind of row or action in the target city list; most receive the
 * TargetCity of the tapped row, while onBeHometown takes a place string and onRelocate takes
 * nothing.
 */
package com.vallalia.travelplan.view;

import com.vallalia.travelplan.dest.control.bean.TargetCity;

/**
 * Clicks on the rows of the target city list.
 */
public interface OnTargetCityClickListener {
    void onHometownClick(TargetCity city);

    void onResidenceClick(TargetCity city);

    void onBeHometown(String targetPlace);

    void onChangeResidence(TargetCity city);

    void onRelocate();

    void onListTargetClick(TargetCity city);

    void onGroupTargetClick(TargetCity city);

    void onGlobalWorldClick(TargetCity city);

    void onAroundTargetClick(TargetCity city);

    void onHotTargetClick(TargetCity city);
}
