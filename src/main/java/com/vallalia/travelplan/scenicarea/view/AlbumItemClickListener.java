package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.SAAlbumDetailActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;

/**
 * An album row of the route list header: opens that album.
 */
final class AlbumItemClickListener implements View.OnClickListener {
    private final SaBestPathListHeader header;
    private final SaMapListAlbumInfo item;
    private final Context context;

    AlbumItemClickListener(SaBestPathListHeader header, SaMapListAlbumInfo item, Context context) {
        this.header = header;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        SAAlbumDetailActivity.start(context, item.getId(), item.getType());
    }
}
