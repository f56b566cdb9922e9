package com.vallalia.travelplan.travelplan.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.travelplan.view.PlanItemView;

import java.util.List;

/**
 * Plans in a ListView, one PlanItemView each. The list given is kept: the screen adds to
 * getItems() and then notifies. The source names the screen to the item views.
 */
public class PlanListAdapter extends BaseAdapter {
    private final Context context;
    private final List<PlanItemBean> items;
    private String source;

    public PlanListAdapter(Context context, List<PlanItemBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<PlanItemBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PlanItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanItemView view = convertView instanceof PlanItemView ? (PlanItemView) convertView : new PlanItemView(context);
        view.setFrom(source);
        view.setPlanItemBean(items.get(position), false);
        return view;
    }
}
