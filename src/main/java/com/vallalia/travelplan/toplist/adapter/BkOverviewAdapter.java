/*
 * Shows BkOverview items, each as a plain TextView built in code that holds its title. The adapter
 * owns the backing list and hands it out through getData, so what it shows depends on that list
 * and on when the caller notifies.
 */
package com.vallalia.travelplan.toplist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's smart lists, one title row each; the screen fills the list from getData and notifies.
 */
public class BkOverviewAdapter extends RecyclerView.Adapter<BkOverviewAdapter.OverviewHolder> {
    private final Context context;
    private final List<BkOverview> data = new ArrayList<BkOverview>();

    public BkOverviewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy; edits to it change what getItemCount and
     * onBindViewHolder see.
     */
    public List<BkOverview> getData() {
        return data;
    }

    @Override
    public OverviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 12dp converted to pixels for the screen density, for example 24 px at density 2.0,
        // applied on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OverviewHolder(view);
    }

    @Override
    public void onBindViewHolder(OverviewHolder holder, int position) {
        // A null entry still takes a row and shows empty text.
        BkOverview overview = data.get(position);
        ((TextView) holder.itemView).setText(overview == null ? "" : overview.title);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class OverviewHolder extends RecyclerView.ViewHolder {
        OverviewHolder(View itemView) {
            super(itemView);
        }
    }
}
