package com.vallalia.travelplan.holder;

import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.PoiBaseInfoHolder;
import com.vallalia.travelplan.poi.model.Poi;

/**
 * Base information of a sight (kind 6): the introduction first, then time to spend, opening
 * hours, tickets, getting there, address, phone and tips.
 */
public class PoiScenicInfoHolder<T extends Poi> extends PoiBaseInfoHolder<T> {
    @Override
    protected void addRows(ViewGroup container, T poi) {
        addRow(container, R.string.poi_info_intro, introText(poi));
        addRow(container, R.string.poi_info_travel_time, poi.travelTime);
        addRow(container, R.string.poi_info_open_time, poi.openTime);
        addRow(container, R.string.poi_info_price, priceText(poi));
        addRow(container, R.string.poi_info_traffic, poi.traffic);
        addRow(container, R.string.poi_info_address, poi.locationName);
        addRow(container, R.string.poi_info_tel, poi.tel);
        addRow(container, R.string.poi_info_tips, poi.tips);
    }
}
