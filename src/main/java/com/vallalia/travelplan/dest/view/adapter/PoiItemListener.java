package com.vallalia.travelplan.dest.view.adapter;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;
import com.vallalia.travelplan.network.api.result.PoiMeishilinResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;

/**
 * What the rows of a POI list (recommend header, filter menu, extra rows, POI rows) ask their
 * screen to do.
 */
public interface PoiItemListener {
    void expandFacetMenu();

    void expandAreaMenu();

    void expandDistanceMenu();

    void expandSortMenu();

    void addPlanItem(PlanItemBean planItem);

    void openAlbum(SaMapListAlbumInfo album);

    void openMeishilin(PoiMeishilinResult.MeishilinBean meishilin);

    void openAd(PoiMeishilinResult.AdBean ad);

    void onExtraItemClick(DtHotelPoiListResult.ExtraItem extraItem);

    void onLoadMoreRequested();
}
