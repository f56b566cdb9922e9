package com.vallalia.travelplan.holder;

import android.view.View;

import com.vallalia.travelplan.poi.model.APoi;

/**
 * Header of the POI detail page for a transport place (types 7, 8, 9, 10, 21: stations, airports,
 * ports): it has no price or reserve block.
 */
public class PoiTransportHeaderHolder extends PoiHeaderHolder {

    public PoiTransportHeaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public PoiHeaderHolder bindPoi(APoi poi) {
        super.bindPoi(poi);
        headerPriceContainer.setVisibility(View.GONE);
        headerReserveParentContainer.setVisibility(View.GONE);
        return this;
    }
}
