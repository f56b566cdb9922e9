package com.vallalia.travelplan.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.List;

/**
 * Places recommended for a review in a ListView, each row showing the place's name. Taps go to
 * the list's item listener (the fragment that holds it).
 */
public class PoiRecmdAdapter extends BaseAdapter {

    private final Context context;
    private final AdapterView.OnItemClickListener listener;
    private final List<APoi> data = new ArrayList<APoi>();

    public PoiRecmdAdapter(Context context, AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the rows; a null list empties them.
     */
    public void setData(List<APoi> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * The place at a position, or null past the end.
     */
    @Override
    public APoi getItem(int position) {
        return position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.atom_gl_ct_poi_recmd_item, parent, false);
        ((TextView) view.findViewById(R.id.bodyTitle)).setText(data.get(position).title);
        return view;
    }
}
