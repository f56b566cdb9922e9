/*
 * Shows recently viewed entries as rows with a title and a description, and reports the entry
 * count to a RecentAdapterCallback. setData replaces the list and redraws all rows. remove drops
 * one row with an item-removed notice. Both then pass the new size to onCountChanged, so the
 * callback must be set before data arrives to hear the first count.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.activity.RecentAdapterCallback;
import com.vallalia.travelplan.model.DtRecentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recently viewed list: title and description of each entry.
 */
public class RecentLookAdapter extends RecyclerView.Adapter<RecentLookAdapter.RecentHolder> {
    private final Context context;
    private final List<DtRecentEntity> data = new ArrayList<DtRecentEntity>();
    private RecentAdapterCallback callback;

    public RecentLookAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(RecentAdapterCallback callback) {
        this.callback = callback;
    }

    public void setData(List<DtRecentEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
        if (callback != null) {
            callback.onCountChanged(data.size());
        }
    }

    public DtRecentEntity getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * Positions outside the list are ignored: no notify and no count change.
     */
    public void remove(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            // Only the removed row is announced, so the rows below slide up instead of every row
            // being redrawn.
            notifyItemRemoved(position);
            if (callback != null) {
                callback.onCountChanged(data.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp in pixels, e.g. 24 px at density 2.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return new RecentHolder(row);
    }

    @Override
    public void onBindViewHolder(RecentHolder holder, int position) {
        DtRecentEntity entity = data.get(position);
        holder.title.setText(entity.title);
        holder.desc.setText(entity.desc);
        // A null or empty description collapses the second line, so the row is only as tall as its
        // title.
        holder.desc.setVisibility(TextUtils.isEmpty(entity.desc) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    static class RecentHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;

        RecentHolder(LinearLayout row) {
            super(row);
            // Sizes are in sp: 16 for the title and 13 for the description. The holder adds both
            // lines to the row itself.
            title = new TextView(row.getContext());
            title.setTextSize(16);
            desc = new TextView(row.getContext());
            desc.setTextSize(13);
            row.addView(title);
            row.addView(desc);
        }
    }
}
