/*
 * Keeps one list of suggestion strings that setData replaces and notifies, and shows each string
 * as the title of an atom_gl_ct_poi_recmd_item row; getData returns that same list so a tapped
 * position maps back to its string.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags suggested for the text typed on the add-tag page. Taps are read through
 * RecyclerItemTouchListener and getData.
 */
public class TagSuggestAdapter extends RecyclerView.Adapter<TagSuggestAdapter.TagHolder> {

    private final Context context;
    /**
     * Final and only cleared and refilled, so a list getData returned earlier is still the
     * adapter's list after later setData calls.
     */
    private final List<String> data = new ArrayList<String>();

    public TagSuggestAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the suggestions; null empties the list.
     */
    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.atom_gl_ct_poi_recmd_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        holder.bodyTitle.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView bodyTitle;

        TagHolder(View itemView) {
            super(itemView);
            bodyTitle = (TextView) itemView.findViewById(R.id.bodyTitle);
        }
    }
}
