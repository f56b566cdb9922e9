package com.vallalia.travelplan.scenicarea.view;

/**
 * The three clicks of ExplorationTitleView: the keyword box, the map/list switch and the city name.
 */
public interface TitleBarListener {
    void openSearch();

    void changeDisplayMode(boolean listMode, boolean force);

    void showWheelView();
}
