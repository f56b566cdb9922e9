package com.vallalia.travelplan.holder;

import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.PoiBaseInfoHolder;
import com.vallalia.travelplan.poi.model.Poi;

/**
 * Base information of a transport place (station, airport, port: kind 4): getting there first,
 * then address, opening hours, phone, price and the introduction.
 */
public class PoiTransportInfoHolder<T extends Poi> extends PoiBaseInfoHolder<T> {
    @Override
    protected void addRows(ViewGroup container, T poi) {
        addRow(container, R.string.poi_info_traffic, poi.traffic);
        addRow(container, R.string.poi_info_address, poi.locationName);
        addRow(container, R.string.poi_info_open_time, poi.openTime);
        addRow(container, R.string.poi_info_tel, poi.tel);
        addRow(container, R.string.poi_info_price, priceText(poi));
        addRow(container, R.string.poi_info_intro, introText(poi));
    }
}
