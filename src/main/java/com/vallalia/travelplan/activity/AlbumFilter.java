package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.scenicarea.model.bean.SAAlbumDetailBean;

import rx.functions.Func1;

/**
 * Recently viewed guides: only a guide with an id is recorded.
 */
public class AlbumFilter implements Func1<SAAlbumDetailBean, Boolean> {

    @Override
    public Boolean call(SAAlbumDetailBean value) {
        return value != null && value.getId() > 0;
    }
}
