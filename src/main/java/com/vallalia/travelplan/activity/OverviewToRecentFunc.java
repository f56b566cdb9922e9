/*
 * Turns a viewed plan into a recent-entry row stamped with the current time in milliseconds. The
 * plan's destination cities become the description, and a smart plan is stored with type 2, any
 * other with type 1.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.common.db.impl.recent.RecentLookDBBean;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import rx.functions.Func1;

/**
 * A viewed plan as a recent entry (type 1, a smart plan type 2).
 */
public class OverviewToRecentFunc implements Func1<BkOverview, RecentLookDBBean> {

    @Override
    public RecentLookDBBean call(BkOverview value) {
        RecentLookDBBean bean = new RecentLookDBBean();
        bean.id = value.id;
        bean.type = value.smart ? 2 : 1;
        bean.title = value.title;
        bean.desc = value.destCities;
        bean.imageUrl = value.imageUrl;
        bean.latestTime = System.currentTimeMillis();
        return bean;
    }
}
