/*
 * Binds plans to DCPlanItemView rows, reusing recycled rows, and hands every row the current
 * qConcept before its plan. qConcept is state shared by all rows: it is read on each getView, so a
 * new value reaches only rows bound after it is set.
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
 * Plans of a hot topic in a ListView, one DCPlanItemView each, told the page they were listed on.
 */
public class DCHotAdapter extends BaseAdapter {
    private final Context context;
    private final List<PlanItemBean> list;
    /**
     * Null until setQConcept is called, and then passed to setFrom as null.
     */
    private String qConcept;

    public DCHotAdapter(Context context, List<PlanItemBean> list) {
        this.context = context;
        this.list = list;
    }

    public List<PlanItemBean> getList() {
        return list;
    }

    /**
     * Rows already on screen keep the old value until the list is notified.
     */
    public void setQConcept(String qConcept) {
        this.qConcept = qConcept;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PlanItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DCPlanItemView view = convertView instanceof DCPlanItemView ? (DCPlanItemView) convertView : new DCPlanItemView(context);
        // Set on every bind, so a recycled row does not keep a label from an earlier binding.
        view.setFrom(qConcept);
        view.setPlanItemBean(list.get(position));
        return view;
    }
}
