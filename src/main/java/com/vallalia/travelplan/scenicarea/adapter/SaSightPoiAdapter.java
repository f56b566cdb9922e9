/*
 * Feeds a gallery the sights of a route from a SaMapSightPoi, drawing each in a SaPathPoiItemView
 * that is reused when the recycled view is one.
 */
package com.vallalia.travelplan.scenicarea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.view.SaPathPoiItemView;

/**
 * The places of a route in the path screen's gallery, numbered from 1, one SaPathPoiItemView each.
 */
public class SaSightPoiAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Null until setSightPois is called; getCount then reports 0.
     */
    private SaMapSightPoi sightPois;

    public SaSightPoiAdapter(Context context) {
        this.context = context;
    }

    public void setSightPois(SaMapSightPoi sightPois) {
        // No change notice is sent here, so the caller refreshes the gallery after setting.
        this.sightPois = sightPois;
    }

    @Override
    public int getCount() {
        return sightPois == null ? 0 : sightPois.size();
    }

    @Override
    public SaMapSightPoi getItem(int position) {
        return sightPois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView of any other type is not reused, and a fresh item view is made.
        SaPathPoiItemView view = convertView instanceof SaPathPoiItemView ? (SaPathPoiItemView) convertView : new SaPathPoiItemView(context);
        // Day index 0 and a 1-based number: position 0 is shown as 1 and position 4 as 5.
        view.setDate(sightPois.get(position), 0, position + 1);
        return view;
    }
}
