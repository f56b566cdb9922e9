package com.vallalia.travelplan.dest.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One line per suggestion (or search history entry) of a suggest screen.
 */
public class SuggestAdapter extends BaseAdapter {

    protected final Context context;
    protected final List<SuggestBean> items = new ArrayList<SuggestBean>();

    public SuggestAdapter(Context context) {
        this.context = context;
    }

    public List<SuggestBean> getItems() {
        return items;
    }

    public List<SuggestBean> getData() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SuggestBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The text shown for a suggestion. */
    protected String textOf(SuggestBean bean) {
        return !TextUtils.isEmpty(bean.getDisplay()) ? bean.getDisplay() : bean.getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.parseColor("#333333"));
        view.setText(textOf(items.get(position)));
        return view;
    }
}
