/*
 * Lists the POI menu's DtPoiListResult.FilterValue entries as padded, single-TextView rows in a
 * RecyclerView, showing and matching each entry's name. The setters store the list, the selected
 * name and the listener without notifying, so the caller refreshes the list afterwards. On each
 * bind the row is highlighted when its name equals selectedName. A tap passes the row's position
 * at tap time, and the value there, to onOptionClick.
 */
package com.vallalia.travelplan.dest.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.dest.control.bean.DtPoiListResult;
import com.vallalia.travelplan.fragment.BaseQFragment;

import java.util.ArrayList;

/**
 * One-line rows of the POI list menu's child list, one per FilterValue; the row whose name equals the
 * selected name is highlighted. Taps go to the option click listener.
 */
public class ChildOptionAdapter extends RecyclerView.Adapter<ChildOptionAdapter.OptionHolder> {

    public interface OnOptionClickListener {
        void onOptionClick(int position, DtPoiListResult.FilterValue item);
    }

    protected final BaseQFragment fragment;
    /**
     * Stored as given, not copied; null means an empty list.
     */
    protected ArrayList<DtPoiListResult.FilterValue> items;
    protected String selectedName;
    protected OnOptionClickListener itemClickListener;

    public ChildOptionAdapter(BaseQFragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(ArrayList<DtPoiListResult.FilterValue> items) {
        this.items = items;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public void setItemClickListener(OnOptionClickListener listener) {
        this.itemClickListener = listener;
    }

    public DtPoiListResult.FilterValue getItem(int position) {
        // Null-safe lookup: a null list, a negative position such as -1, or one past the end
        // yields null.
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
        final DtPoiListResult.FilterValue item = getItem(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item == null ? "" : item.name);
        // An exact, case-sensitive equals; if either name is null the row stays plain, and equal
        // names are all shown selected.
        boolean selected = item != null && item.name != null && item.name.equals(selectedName);
        view.setSelected(selected);
        // Colors are reassigned every bind because recycled views keep the last color set on them.
        view.setTextColor(selected ? Color.parseColor("#33cccc") : Color.parseColor("#333333"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Looked up on tap instead of at bind, so moved rows report their current
                    // position; a removed row can report -1 with a null value.
                    int pos = holder.getAdapterPosition();
                    itemClickListener.onOptionClick(pos, getItem(pos));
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
