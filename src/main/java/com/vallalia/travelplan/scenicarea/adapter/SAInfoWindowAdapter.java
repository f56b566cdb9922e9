package com.vallalia.travelplan.scenicarea.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;

/**
 * Info window of the markers of the city map tab and of a route map: the place's name in a plain
 * bubble.
 */
public class SAInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private final Context context;

    public SAInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        view.setText(marker.getTitle());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
