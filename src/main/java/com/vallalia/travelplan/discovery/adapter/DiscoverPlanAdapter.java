/*
 * Puts an optional header view ahead of the plans by shifting every plan index by headerCount,
 * which is 0 or 1. Two view types keep the ListView from handing a plan row to the header slot as
 * convertView, or the header to a plan slot. headerView and filterType are read on every call, so
 * changes to either show after a notify.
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
 * Plans of the older discover screen in a ListView: an optional header row (the filter dock),
 * then one DCPlanItemView per plan, each told which tab ("hot", "elite" or none) it was listed under.
 */
public class DiscoverPlanAdapter extends BaseAdapter {
    /**
     * View type numbers must stay within 0 to getViewTypeCount() - 1.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PLAN = 1;

    private final Context context;
    private final List<PlanItemBean> data;
    private View headerView;
    private String filterType;

    public DiscoverPlanAdapter(Context context, List<PlanItemBean> data) {
        this.context = context;
        this.data = data;
    }

    public List<PlanItemBean> getData() {
        return data;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    /**
     * With a header and five plans, getCount is 6 and position 3 maps to plan index 2.
     */
    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Stays 2 even without a header; type 0 then just never occurs.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_PLAN;
    }

    @Override
    public int getCount() {
        return headerCount() + data.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 0 yields the header view itself when one is set.
        return position < headerCount() ? headerView : data.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // The header is returned as is, and convertView is ignored.
            return headerView;
        }
        // Only a DCPlanItemView is reused, otherwise a new row is built.
        DCPlanItemView view = convertView instanceof DCPlanItemView ? (DCPlanItemView) convertView : new DCPlanItemView(context);
        view.setFrom(filterType);
        // Subtracting headerCount undoes the header shift.
        view.setPlanItemBean(data.get(position - headerCount()));
        return view;
    }
}
