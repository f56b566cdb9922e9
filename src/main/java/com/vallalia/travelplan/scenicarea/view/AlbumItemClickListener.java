/*
 * Opens the album detail screen for one album row of the route list header. It passes the album's
 * id, name, type, data type and city id as intent extras.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.SAAlbumDetailActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;

/**
 * An album row of the route list header: opens that album's detail.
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
        Intent intent = new Intent(context, SAAlbumDetailActivity.class);
        // NEW_TASK lets the stored context be a non-activity one; starting an activity from a
        // non-activity context without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The keys are bare string literals, so a rename must also be made on the side that reads
        // them.
        intent.putExtra("EXTRA_ID", item.getId());
        intent.putExtra("EXTRA_NAME", item.getName());
        intent.putExtra("EXTRA_TYPE", item.getType());
        intent.putExtra("EXTRA_DATATYPE", item.getDataType());
        intent.putExtra("EXTRA_CITY_ID", item.getCityId());
        context.startActivity(intent);
    }
}
