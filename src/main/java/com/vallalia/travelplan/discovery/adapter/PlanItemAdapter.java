/*
 * Binds plan beans to DCPlanItemView rows, reusing recycled rows. Unlike the other plan adapters,
 * it passes no source label to setFrom.
 */
package com.vallalia.travelplan.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.discovery.view.DCPlanItemView;

import java.util.List;

/**
 * Plans of a recommendation in a ListView, one DCPlanItemView each.
 */
public class PlanItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<PlanItemBean> beans;

    public PlanItemAdapter(Context context, List<PlanItemBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never reached with it.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public PlanItemBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a DCPlanItemView is reused; setPlanItemBean rebinds it, so a recycled row shows
        // this position's plan.
        DCPlanItemView view = convertView instanceof DCPlanItemView ? (DCPlanItemView) convertView : new DCPlanItemView(context);
        view.setPlanItemBean(beans.get(position));
        return view;
    }
}
