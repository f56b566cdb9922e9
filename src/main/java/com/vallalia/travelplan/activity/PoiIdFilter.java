package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.poi.model.APoi;

import rx.functions.Func1;

/**
 * Recently viewed POIs: only a POI with an id is recorded.
 */
public class PoiIdFilter implements Func1<APoi, Boolean> {

    @Override
    public Boolean call(APoi value) {
        return value != null && value.getPoiId() > 0;
    }
}
