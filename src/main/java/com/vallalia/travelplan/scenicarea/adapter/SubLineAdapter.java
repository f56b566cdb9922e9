package com.vallalia.travelplan.scenicarea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.view.SAMeasureGridView;
import com.vallalia.travelplan.scenicarea.view.SAPoiSubAlbumItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of one album part in a grid, one SAPoiSubAlbumItemView each, numbered from 1; the
 * album mode decides how each cell looks.
 */
public class SubLineAdapter extends BaseAdapter {
    private final Context context;
    private final SAMeasureGridView gridView;
    private final List<SaMapSightPoi> list = new ArrayList<SaMapSightPoi>();
    private int type;

    public SubLineAdapter(Context context, SAMeasureGridView gridView) {
        this.context = context;
        this.gridView = gridView;
    }

    public List<SaMapSightPoi> getList() {
        return list;
    }

    public void setType(int type) {
        this.type = type;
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
        SAPoiSubAlbumItemView view = convertView instanceof SAPoiSubAlbumItemView ? (SAPoiSubAlbumItemView) convertView : new SAPoiSubAlbumItemView(context);
        // The last cell has no line on to a next place.
        view.setDate(list.get(index), gridView, type, index + 1, index == list.size() - 1);
        return view;
    }
}
