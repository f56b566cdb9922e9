/*
 * Lists one route day's places, held in a list that callers fill through getList. Each place is
 * drawn with a SaPathPoiItemView that receives the day index set by setPosition.
 */
package com.vallalia.travelplan.scenicarea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.view.SaPathPoiItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of one route day, one SaPathPoiItemView each, numbered from 1.
 */
public class SaSubAlbumAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The same list object lasts for the adapter's whole life; getList hands it out to be filled.
     */
    private final List<SaMapSightPoi> list = new ArrayList<SaMapSightPoi>();
    /**
     * 0 until setPosition is called.
     */
    private int position;

    public SaSubAlbumAdapter(Context context) {
        this.context = context;
    }

    public List<SaMapSightPoi> getList() {
        return list;
    }

    /**
     * Index of the day this list belongs to.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SaMapSightPoi getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // Only a recycled SaPathPoiItemView is reused; anything else is replaced by a new view.
        SaPathPoiItemView view = convertView instanceof SaPathPoiItemView ? (SaPathPoiItemView) convertView : new SaPathPoiItemView(context);
        // The day index passes through unchanged and the number is 1-based: index 2 of day 1 calls
        // setDate(item, 1, 3).
        view.setDate(list.get(index), position, index + 1);
        return view;
    }
}
