package com.vallalia.travelplan.myplan.mvp.view;

import com.vallalia.travelplan.poi.model.APoi;

import java.util.List;

/**
 * Screen showing the signed-in user's wish list of POIs.
 */
public interface DesireView {

    void showPois(List<APoi> pois, int selectedCount);

    void refreshData();
}
