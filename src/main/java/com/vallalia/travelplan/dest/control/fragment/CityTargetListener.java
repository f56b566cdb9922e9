package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * A screen that hosts DtTargetCityFragment (the target city panel) and is told the city picked
 * there; the screens pass themselves to setOnTargetSelectedListener. Some take the pick as
 * onTargetSelected, others as onCitySelected; the default passes it on. The host also hides the
 * panel and scrolls it back to its top.
 */
public interface CityTargetListener extends OnTargetSelectedListener {

    @Override
    default void onTargetSelected(SAHotCityBean city) {
        onCitySelected(city);
    }

    default void onCitySelected(SAHotCityBean city) {
    }

    default void hideTargetCityPanel() {
    }

    default void scrollTargetCityToTop() {
    }

    default void onTargetCityChanged(String targetName, int targetType, String targetUrl) {
    }

    /**
     * The host's tab holding this screen was selected; selectedAgain when it already was.
     */
    default void onTabSelected(boolean selectedAgain) {
    }
}
