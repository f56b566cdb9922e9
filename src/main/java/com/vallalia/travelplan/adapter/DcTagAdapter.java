package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.DcTagHorizontalListener;
import com.vallalia.travelplan.model.DcTagResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The discover tags in one horizontal row: the selected tag is shown selected, and a tap is reported
 * to the listener with type 1 (the row; DcTagMoreAdapter's panel reports 2). The list is kept by
 * reference, so selection changes made on it show after a notify.
 */
public class DcTagAdapter extends RecyclerView.Adapter<DcTagAdapter.TagHolder> {

    protected final DcTagHorizontalListener listener;
    protected List<DcTagResult.DcTag> tags = new ArrayList<DcTagResult.DcTag>();

    public DcTagAdapter(DcTagHorizontalListener listener) {
        this.listener = listener;
    }

    public void setTags(List<DcTagResult.DcTag> list) {
        tags = list == null ? new ArrayList<DcTagResult.DcTag>() : list;
    }

    public void setData(List<DcTagResult.DcTag> list) {
        setTags(list);
    }

    protected int clickType() {
        return 1;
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
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTagFilterClick(tag.name, clickType());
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
