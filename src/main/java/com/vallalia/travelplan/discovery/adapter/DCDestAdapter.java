/*
 * Binds each destination group to a DCDestItemView, reusing the recycled row when possible. The
 * list is kept by reference, so changes made through getList show after the adapter is notified.
 */
package com.vallalia.travelplan.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallalia.travelplan.discovery.control.bean.DCDestBean;
import com.vallalia.travelplan.discovery.view.DCDestItemView;

import java.util.List;

/**
 * Destination groups of the discover screen in a ListView, one DCDestItemView (four cards) each.
 */
public class DCDestAdapter extends BaseAdapter {
    private final Context context;
    private final List<DCDestBean> list;

    public DCDestAdapter(Context context, List<DCDestBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<DCDestBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DCDestBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a DCDestItemView, otherwise a new row is built;
        // setDestData rebinds it either way, so a recycled row never keeps an old group.
        DCDestItemView view = convertView instanceof DCDestItemView ? (DCDestItemView) convertView : new DCDestItemView(context);
        view.setDestData(list.get(position));
        return view;
    }
}
