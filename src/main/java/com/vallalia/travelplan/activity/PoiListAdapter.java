/*
 * Keeps the note's places in its own list and hands each cell its place together with the places
 * just before and after it. This lets the holder tell where a type group starts or ends. setData
 * replaces the list, and the caller must notify the adapter afterwards.
 */
package com.vallalia.travelplan.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallalia.travelplan.adapter.BaseRecyclerAdapter;
import com.vallalia.travelplan.adapter.BaseViewHolder;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.List;

/**
 * The places mentioned in a note, grouped by type (the holder draws a header where the type
 * changes).
 */
class PoiListAdapter extends BaseRecyclerAdapter {

    private final List<APoi> data = new ArrayList<APoi>();

    void setData(List<APoi> pois) {
        data.clear();
        if (pois != null) {
            data.addAll(pois);
        }
    }

    /**
     * Out-of-range positions give null rather than throwing, so the first cell gets a null
     * previous place and the last a null next one.
     */
    APoi getItem(int position) {
        return position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(NtPoiListActivity.PoiListHolder.class, parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        super.onBindHolder(holder, position);
        holder.onBind(holder.itemView.getContext(), position, getItem(position), getItem(position - 1), getItem(position + 1));
    }
}
