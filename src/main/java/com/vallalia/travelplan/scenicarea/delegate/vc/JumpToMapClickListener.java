package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.scenicarea.adapter.SaMapListRecmdPoiAdapter;
import com.vallalia.travelplan.scenicarea.control.activity.SAAMapPoiActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListRecmdPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;

/**
 * "See them on the map" under the recommended pois of a map list album: the pois that have a
 * position go to the map (SAAMapPoiActivity, through MapRouteHolder) as generic markers (data
 * type 1), titled with the link's text. Nothing opens when no poi has a position.
 */
final class JumpToMapClickListener implements View.OnClickListener {
    private final SaMapListAlbumDelegateVC delegate;

    JumpToMapClickListener(SaMapListAlbumDelegateVC delegate) {
        this.delegate = delegate;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onClick(View v) {
        SaMapListRecmdPoiAdapter adapter = delegate.yMapListRecmdPoiAdapter;
        Context context = delegate.getContext();
        if (adapter == null || context == null) {
            return;
        }
        SaMapPoi<SaMapPoi> pois = new SaMapPoi<SaMapPoi>();
        pois.create();
        pois.setDataType(1);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            SaMapListRecmdPoi item = adapter.getItem(i);
            APoi poi = item == null ? null : item.getPoi();
            if (poi == null || !poi.hasLngAndLat()) {
                continue;
            }
            SaMapPoi marker = new SaMapPoi();
            marker.setId(poi.getId());
            marker.setName(poi.title);
            marker.setLat(poi.getLat());
            marker.setLng(poi.getLng());
            marker.setBlat(poi.blat);
            marker.setBlng(poi.blng);
            marker.setDataType(1);
            pois.add(marker);
        }
        if (pois.size() == 0) {
            return;
        }
        MapRouteHolder.getInstance().setPoi(pois);
        Intent intent = new Intent(context, SAAMapPoiActivity.class);
        intent.putExtra("keywords", v instanceof android.widget.TextView
                ? ((android.widget.TextView) v).getText().toString() : "");
        context.startActivity(intent);
    }
}
