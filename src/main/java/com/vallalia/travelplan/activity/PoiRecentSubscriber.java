/*
 * Saves each recent entry it receives, creating a new RecentDao on every call.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.common.db.impl.recent.RecentDao;
import com.vallalia.travelplan.common.db.impl.recent.RecentLookDBBean;

import rx.functions.Action1;

/**
 * Stores a recent entry.
 */
public class PoiRecentSubscriber implements Action1<RecentLookDBBean> {

    @Override
    public void call(RecentLookDBBean bean) {
        new RecentDao().save(bean);
    }
}
