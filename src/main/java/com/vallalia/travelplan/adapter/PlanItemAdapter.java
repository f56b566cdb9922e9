/*
 * Binds each PlanItemBean of its list to a full-width DCPlanItemView. The list is owned here and
 * never replaced. Callers change it in place and then notify, since nothing here notifies.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.discovery.view.DCPlanItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plans (notes, smart lists) in a RecyclerView, one DCPlanItemView each. The screen fills the list
 * it gets from getList or getData and then notifies.
 */
public class PlanItemAdapter extends RecyclerView.Adapter<PlanItemAdapter.PlanHolder> {
    private final Context context;
    /**
     * Filled by callers through getList or getData; its order is the row order.
     */
    private final List<PlanItemBean> list = new ArrayList<PlanItemBean>();

    public PlanItemAdapter(Context context) {
        this.context = context;
    }

    public List<PlanItemBean> getList() {
        return list;
    }

    /**
     * Returns the same list as getList.
     */
    public List<PlanItemBean> getData() {
        return list;
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are made from the constructor's context, not from the parent's.
        DCPlanItemView view = new DCPlanItemView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PlanHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanHolder holder, int position) {
        ((DCPlanItemView) holder.itemView).setPlanItemBean(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        PlanHolder(View itemView) {
            super(itemView);
        }
    }
}
