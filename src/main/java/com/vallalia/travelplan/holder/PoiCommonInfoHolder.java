package com.vallalia.travelplan.holder;

import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.PoiBaseInfoHolder;
import com.vallalia.travelplan.poi.model.Poi;

/**
 * Base information of a place of sub type 1 or 2, whatever its kind: address, phone, opening
 * hours, price, getting there, tips and the introduction.
 */
public class PoiCommonInfoHolder<T extends Poi> extends PoiBaseInfoHolder<T> {
    @Override
    protected void addRows(ViewGroup container, T poi) {
        addRow(container, R.string.poi_info_address, poi.locationName);
        addRow(container, R.string.poi_info_tel, poi.tel);
        addRow(container, R.string.poi_info_open_time, poi.openTime);
        addRow(container, R.string.poi_info_price, priceText(poi));
        addRow(container, R.string.poi_info_traffic, poi.traffic);
        addRow(container, R.string.poi_info_tips, poi.tips);
        addRow(container, R.string.poi_info_intro, introText(poi));
    }
}
