/*
 * Maps a guide's detail to a recent-look record carrying the guide's id, name, detail text and
 * image, tagged with type 261.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.common.db.impl.recent.RecentLookDBBean;
import com.vallalia.travelplan.scenicarea.model.bean.SAAlbumDetailBean;

import rx.functions.Func1;

/**
 * A viewed guide as a recent entry (type 261).
 */
public class AlbumToRecentFunc implements Func1<SAAlbumDetailBean, RecentLookDBBean> {

    @Override
    public RecentLookDBBean call(SAAlbumDetailBean value) {
        RecentLookDBBean bean = new RecentLookDBBean();
        bean.id = value.getId();
        bean.type = 261;
        bean.title = value.getName();
        bean.desc = value.getDetail();
        bean.imageUrl = value.getImageUrl();
        // The timestamp is taken when the record is built, in milliseconds.
        bean.latestTime = System.currentTimeMillis();
        return bean;
    }
}
