package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;

import java.util.ArrayList;

/**
 * Told by DtHotelListMenuQFragment what was picked in its tabs (1 price and level, 2 area,
 * 3 brand, 4 sort).
 */
public interface MenuCallback {
    void onRankSelected(int rankLow, int rankHigh, ArrayList<DtHotelPoiListResult.FilterValue> levels);

    void onAreaSelected(DtHotelPoiListResult.FilterItem group, DtHotelPoiListResult.FilterValue value);

    void onBrandSelected(DtHotelPoiListResult.FilterItem group, DtHotelPoiListResult.FilterValue value);

    void onSortSelected(DtHotelPoiListResult.FilterValue value);

    void onMenuHidden();
}
