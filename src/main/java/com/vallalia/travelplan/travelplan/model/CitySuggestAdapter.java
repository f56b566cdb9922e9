/*
 * Feeds a ListView from a list of HotcityBean rows, each shown as a plain TextView with 10dp
 * padding on every side. Rows whose type is HotcityBean.TYPE_TITLE get view type 0, bold text and
 * are disabled; every other row gets view type 1. The adapter keeps the list it is given rather
 * than a copy, so later changes to that list show on the next redraw.
 */
package com.vallalia.travelplan.travelplan.model;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.travelplan.travelplan.model.bean.HotcityBean;

import java.util.List;

/**
 * The city list of the city pickers: section titles (type 0, not clickable) followed by their
 * cities (type 1).
 */
public class CitySuggestAdapter extends BaseAdapter {

    private final Context context;
    private final List<HotcityBean> items;

    public CitySuggestAdapter(Context context, List<HotcityBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data exists.
        return items == null ? 0 : items.size();
    }

    @Override
    public HotcityBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep title rows and city rows from being recycled into each other; the
        // bold typeface is set only when a view is created, so a shared pool would show cities in
        // bold.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The result must stay below getViewTypeCount(), so it is only ever 0 or 1.
        return getItem(position).getType() == HotcityBean.TYPE_TITLE ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled title rows can't be clicked or selected, and the ListView draws no divider
        // highlight for them.
        return getItem(position).getType() != HotcityBean.TYPE_TITLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            // Converts 10dp to pixels; at density 2.0 this is 20px, at 1.5 it is 15px.
            int padding = (int) (context.getResources().getDisplayMetrics().density * 10);
            view.setPadding(padding, padding, padding, padding);
            if (getItemViewType(position) == 0) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        // The text is set on every call, including recycled views, so no stale city name stays
        // visible.
        view.setText(getItem(position).getHotCityName());
        return view;
    }
}
