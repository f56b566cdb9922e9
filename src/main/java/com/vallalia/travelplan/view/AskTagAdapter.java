/*
 * Shows hot-question tags as plain text chips built in code, with no layout file. setData copies
 * the list in, and each bound chip reports its tag through the listener field of the label view
 * the adapter was built with.
 */
package com.vallalia.travelplan.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.network.api.result.RecommendAskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of the hot questions card, in a row; a tap tells the label view's listener.
 */
public class AskTagAdapter extends RecyclerView.Adapter<AskTagAdapter.TagHolder> {
    private final DtHotWenDaLabelView labelView;
    private final List<RecommendAskResult.AskTags> data = new ArrayList<RecommendAskResult.AskTags>();

    public AskTagAdapter(DtHotWenDaLabelView labelView) {
        this.labelView = labelView;
    }

    /**
     * The adapter keeps its own copy, so later changes to the caller's list show only after
     * another setData call; null empties the row.
     */
    public void setData(List<RecommendAskResult.AskTags> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tag = new TextView(parent.getContext());
        // Eight density-independent pixels, for example 16 px at density 2, with half that above
        // and below the text.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        tag.setPadding(padding, padding / 2, padding, padding / 2);
        return new TagHolder(tag);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        final RecommendAskResult.AskTags tag = data.get(position);
        ((TextView) holder.itemView).setText(tag.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets the tap.
                if (labelView.listener != null) {
                    labelView.listener.onWenDaLabelClick(tag);
                }
            }
        });
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        TagHolder(View itemView) {
            super(itemView);
        }
    }
}
