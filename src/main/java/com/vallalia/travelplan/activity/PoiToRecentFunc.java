/*
 * Turns a viewed POI into a recent-entry row with the fixed type 260, keeping the POI's own type
 * in poiType and its city name as the description. The row is stamped with the current time in
 * milliseconds.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.common.db.impl.recent.RecentLookDBBean;
import com.vallalia.travelplan.poi.model.APoi;

import rx.functions.Func1;

/**
 * A viewed POI as a recent entry (type 260, with the POI's type).
 */
public class PoiToRecentFunc implements Func1<APoi, RecentLookDBBean> {

    @Override
    public RecentLookDBBean call(APoi value) {
        RecentLookDBBean bean = new RecentLookDBBean();
        bean.id = value.getPoiId();
        bean.type = 260;
        bean.poiType = value.getPoiType();
        bean.title = value.title;
        bean.desc = value.cityName;
        bean.imageUrl = value.imageUrl;
        bean.latestTime = System.currentTimeMillis();
        return bean;
    }
}
