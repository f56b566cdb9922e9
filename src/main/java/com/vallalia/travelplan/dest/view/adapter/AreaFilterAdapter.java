/*
 * Shows FilterItem names as padded, single-TextView rows in a RecyclerView. setItems,
 * setSelectedName and setOnSelectListener only store values and do not notify the list, so the
 * caller refreshes it afterwards. Each bind compares the item's name with selectedName to choose
 * the highlight. A tap reports the row's current adapter position, and the item at that position,
 * to the listener.
 */
package com.vallalia.travelplan.dest.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;
import com.vallalia.travelplan.fragment.BaseQFragment;

import java.util.ArrayList;

/**
 * One-line rows of the hotel list menu's list of area and brand groups; the row whose name equals the
 * selected name is highlighted. Taps go to the option click listener.
 */
public class AreaFilterAdapter extends RecyclerView.Adapter<AreaFilterAdapter.OptionHolder> {

    public interface OnSelectListener {
        void onSelect(int position, DtHotelPoiListResult.FilterItem item);
    }

    protected final BaseQFragment fragment;
    /**
     * Held by reference, not copied; a null list shows no rows.
     */
    protected ArrayList<DtHotelPoiListResult.FilterItem> items;
    protected String selectedName;
    protected OnSelectListener itemClickListener;

    public AreaFilterAdapter(BaseQFragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(ArrayList<DtHotelPoiListResult.FilterItem> items) {
        this.items = items;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.itemClickListener = listener;
    }

    public DtHotelPoiListResult.FilterItem getItem(int position) {
        // Returns null for a null list or an out-of-range position, such as the -1 that
        // getAdapterPosition gives while a row is being removed.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, int position) {
        final DtHotelPoiListResult.FilterItem item = getItem(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item == null ? "" : item.name);
        // The match is exact and case-sensitive. A null selectedName or item name highlights
        // nothing, and items that share the selected name are all highlighted.
        boolean selected = item != null && item.name != null && item.name.equals(selectedName);
        view.setSelected(selected);
        // Both colors are set on each bind, because a recycled row keeps whatever color its
        // previous item gave it.
        view.setTextColor(selected ? Color.parseColor("#33cccc") : Color.parseColor("#333333"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Read at tap time rather than captured at bind, so the report stays correct
                    // after rows move; a -1 here reaches the listener with a null item.
                    int pos = holder.getAdapterPosition();
                    itemClickListener.onSelect(pos, getItem(pos));
                }
            }
        });
    }

    public static class OptionHolder extends RecyclerView.ViewHolder {
        public OptionHolder(View itemView) {
            super(itemView);
        }
    }
}
