package com.vallalia.travelplan.scenicarea.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;

/**
 * Info window of the POI maps' markers: the place's name, and the marker's snippet under it when
 * it has one, in a plain bubble. Tapping it is handled by the map's OnInfoWindowClickListener.
 */
public class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private final Context context;

    public MapInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        String snippet = marker.getSnippet();
        view.setText(TextUtils.isEmpty(snippet) ? marker.getTitle() : marker.getTitle() + "\n" + snippet);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
