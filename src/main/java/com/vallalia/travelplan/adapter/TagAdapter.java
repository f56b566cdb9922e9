/*
 * Turns each DcTag into one text cell whose selected state mirrors isSelected, and sends taps and
 * long presses to the listener as the tag's name rather than its position. setTags fills the list,
 * getTags hands back that same list, and binding reads it by position.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.TagClickListener;
import com.vallalia.travelplan.model.DcTagResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag filter of the favourites list in one row: the selected tag is shown selected; a tap or
 * long press goes to the TagClickListener.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {

    private final TagClickListener listener;
    private final List<DcTagResult.DcTag> tags = new ArrayList<DcTagResult.DcTag>();

    public TagAdapter(TagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the tags without notifying the RecyclerView; the new cells show only after the
     * caller notifies the adapter.
     */
    public void setTags(List<DcTagResult.DcTag> list) {
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
    }

    /**
     * Returns the live list, so a change made through it changes the rows.
     */
    public List<DcTagResult.DcTag> getTags() {
        return tags;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.atom_gl_add_tag_text, parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        final DcTagResult.DcTag tag = tags.get(position);
        holder.text.setText(tag.name);
        holder.text.setSelected(tag.isSelected);
        // The listeners are set again on every bind and hold this position's tag, so a recycled
        // cell reports the tag it now shows.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTagFilterClick(tag.name);
            }
        });
        holder.text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onTagFilterLongClick(tag.name);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TagHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
