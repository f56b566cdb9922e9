package com.vallalia.travelplan.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Places recommended for a review (poi/commentRecommendList), each row showing the place's name.
 * Taps are read through RecyclerItemTouchListener and getItem.
 */
public class CommentPoiRecmdAdapter extends RecyclerView.Adapter<CommentPoiRecmdAdapter.PoiHolder> {

    private final List<APoi> data = new ArrayList<APoi>();

    /**
     * Replaces the rows with the places of the answer, each item parsed from its map.
     */
    public void setData(List<? extends Map<String, ?>> list) {
        data.clear();
        if (list != null) {
            for (Map<String, ?> item : list) {
                APoi poi = PoiJsonParser.parse(item);
                if (poi != null) {
                    data.add(poi);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The place at a position, or null past the end.
     */
    public APoi getItem(int position) {
        return position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoiHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.atom_gl_ct_poi_recmd_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PoiHolder holder, int position) {
        holder.bodyTitle.setText(data.get(position).title);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class PoiHolder extends RecyclerView.ViewHolder {
        final TextView bodyTitle;

        PoiHolder(View itemView) {
            super(itemView);
            bodyTitle = (TextView) itemView.findViewById(R.id.bodyTitle);
        }
    }
}
