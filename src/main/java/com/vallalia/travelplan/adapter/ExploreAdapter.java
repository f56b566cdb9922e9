package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles found for a place's plan list, side by side above the plans: each shows the title
 * of its explore entry.
 */
public class ExploreAdapter extends RecyclerView.Adapter<ExploreAdapter.ExploreHolder> {
    private final Context context;
    private final List<PlanItemBean> items = new ArrayList<PlanItemBean>();

    public ExploreAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<PlanItemBean> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public List<PlanItemBean> getItems() {
        return items;
    }

    @Override
    public ExploreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return new ExploreHolder(view);
    }

    @Override
    public void onBindViewHolder(ExploreHolder holder, int position) {
        PlanItemBean item = items.get(position);
        ((TextView) holder.itemView).setText(item.getExploreValue() == null ? item.getTitle() : item.getExploreValue().title);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ExploreHolder extends RecyclerView.ViewHolder {
        ExploreHolder(View itemView) {
            super(itemView);
        }
    }
}
