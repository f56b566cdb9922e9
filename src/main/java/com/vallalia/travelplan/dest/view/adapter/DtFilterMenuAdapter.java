/*
 * Builds the hotel filter menu in code as five rows: row 0 holds a RangeBar over the price labels,
 * and rows 1 to 4 each hold a three-column grid of one section's values. Filter state lives in the
 * adapter: rangeLow and rangeHigh are indices into priceLabels, and each value's selected flag
 * sits in the adapter's copies of the items. Grid taps and range-bar drags change that state in
 * place and then call the outer listeners. getSelectedValues reads the selections back, and
 * clearAll resets both the selections and the range.
 */
package com.vallalia.travelplan.dest.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult.FilterItem;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult.FilterValue;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.rely.com.edmodo.rangebar.RangeBar;
import com.vallalia.travelplan.rely.com.edmodo.rangebar.OnRangeBarChangeListener;

import java.util.ArrayList;

/**
 * Rows of the hotel filter menu: the price range bar, then one section per filter item in the
 * order distance (type 11), room type (12), hotel type (13), facility (14). A tap on a value
 * toggles it (distance and room type keep one value at most) and is then reported to the item
 * click listener with the value's view tagged with its section type. showMenu calls setRange and
 * then setFilterItem once per section, so setRange starts the sections over.
 */
public class DtFilterMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PRICE = 0;
    private static final int TYPE_SECTION = 1;
    /**
     * Fixed number of section slots; the row count and both slot arrays depend on it.
     */
    private static final int SECTION_COUNT = 4;

    protected final BaseQFragment fragment;
    protected AdapterView.OnItemClickListener itemClickListener;
    protected OnRangeBarChangeListener rangeListener;
    protected String[] priceLabels;
    protected int[] priceRanks;
    /**
     * Index into priceLabels for the left thumb, with rangeHigh for the right one; when labels are
     * set, both must be valid indices, because binding reads priceLabels at them.
     */
    protected int rangeLow;
    protected int rangeHigh;
    protected final FilterItem[] items = new FilterItem[SECTION_COUNT];
    protected final boolean[] hidden = new boolean[SECTION_COUNT];
    /**
     * Slot that the next setFilterItem call fills.
     */
    protected int nextSection = 0;

    public DtFilterMenuAdapter(BaseQFragment fragment) {
        this.fragment = fragment;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setRangeListener(OnRangeBarChangeListener listener) {
        rangeListener = listener;
    }

    public void setPriceLabels(String[] labels) {
        priceLabels = labels;
    }

    public void setPriceRanks(int[] ranks) {
        priceRanks = ranks;
    }

    public void setRange(int low, int high) {
        rangeLow = low;
        rangeHigh = high;
        nextSection = 0;
    }

    public void setFilterItem(FilterItem item, boolean hide) {
        // Calls past the fourth slot are dropped until setRange resets the counter.
        if (nextSection < SECTION_COUNT) {
            // a copy: taps toggle its values, not the answer's, so a menu closed without Enter drops them
            items[nextSection] = item == null ? null : JSON.parseObject(JSON.toJSONString(item), FilterItem.class);
            // A hidden section keeps its copy, so getSelectedValues still reads it, but its row is
            // collapsed when bound.
            hidden[nextSection] = hide;
            nextSection++;
        }
    }

    public FilterItem getItem(int index) {
        // index is the slot 0 to 3, not the section type; type 11 is slot 0.
        return items[index];
    }

    /**
     * Comma-joined values of the selected entries of section type (11 to 14).
     */
    public String getSelectedValues(int type) {
        // Maps type to slot, 11 to 0 through 14 to 3. Example: values a, b and c with a and c
        // selected give "a,c"; with none selected the result is an empty string.
        FilterItem item = items[type - 11];
        StringBuilder sb = new StringBuilder();
        if (item != null && item.list != null) {
            for (FilterValue value : item.list) {
                if (value.selected) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(value.value);
                }
            }
        }
        return sb.toString();
    }

    public void clearAll() {
        // Clears flags only in the adapter's copies; the items passed to setFilterItem are
        // untouched.
        for (FilterItem item : items) {
            if (item != null && item.list != null) {
                for (FilterValue value : item.list) {
                    value.selected = false;
                }
            }
        }
        rangeLow = 0;
        // Resets to the full span: with five labels the thumbs go to 0 and 4.
        rangeHigh = priceLabels == null ? 0 : priceLabels.length - 1;
        // One full rebind, so that the grids and the range bar all show the cleared state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always five rows; empty or hidden sections are collapsed while binding rather than
        // removed.
        return 1 + SECTION_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_PRICE : TYPE_SECTION;
    }

    private static int dp(Context context, int value) {
        // Example: 12dp at density 3.0 is 36px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(dp(context, 12), dp(context, 8), dp(context, 12), dp(context, 8));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        row.addView(title);
        if (viewType == TYPE_PRICE) {
            RangeBar rangeBar = new RangeBar(context);
            row.addView(rangeBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new PriceHolder(row, title, rangeBar);
        }
        // The expanding subclass lets the whole grid show inside the scrolling list rather than
        // scrolling by itself.
        GridView grid = new ExpandedGridView(context);
        grid.setNumColumns(3);
        row.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SectionHolder(row, title, grid);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PriceHolder) {
            PriceHolder priceHolder = (PriceHolder) holder;
            // Shows the chosen span as "low - high"; for example, labels 0, 200 and 500 with
            // indices 0 and 2 read "0 - 500".
            priceHolder.title.setText(priceLabels == null ? "" : priceLabels[rangeLow] + " - " + priceLabels[rangeHigh]);
            if (priceLabels != null) {
                // Tick count, cap texts and thumbs all come from the same labels, so thumb indices
                // map straight onto priceLabels.
                priceHolder.rangeBar.setTickCount(priceLabels.length);
                priceHolder.rangeBar.setCapTexts(priceLabels);
                priceHolder.rangeBar.setThumbIndices(rangeLow, rangeHigh);
            }
            // A new listener on each bind replaces the one set by any earlier bind of this holder.
            priceHolder.rangeBar.setOnRangeBarChangeListener(new OnRangeBarChangeListener() {
                @Override
                public void onIndexChange(int leftIndex, int rightIndex) {
                    // Stored before the outer listener runs, so a later rebind restores the
                    // dragged span.
                    rangeLow = leftIndex;
                    rangeHigh = rightIndex;
                    priceHolder.title.setText(priceLabels[leftIndex] + " - " + priceLabels[rightIndex]);
                    if (rangeListener != null) {
                        rangeListener.onIndexChange(leftIndex, rightIndex);
                    }
                }
            });
            return;
        }
        // Row 1 is slot 0 with type 11, up to row 4, which is slot 3 with type 14.
        final int section = position - 1;
        final SectionHolder sectionHolder = (SectionHolder) holder;
        final FilterItem item = items[section];
        // Zero height together with GONE collapses the row, so an empty or hidden section leaves
        // no gap.
        if (item == null || item.list == null || item.list.isEmpty() || hidden[section]) {
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return;
        }
        // Restored because a recycled holder may still carry the collapsed state from another
        // section.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        sectionHolder.title.setText(item.name);
        final int type = 11 + section;
        // A new ValueAdapter over the same list object, so tap toggles and the cells share one set
        // of flags.
        sectionHolder.grid.setAdapter(new ValueAdapter(item.list, type));
        sectionHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                FilterValue value = item.list.get(index);
                // Read before the reset below, so a tap on the single selected distance value
                // turns it off instead of selecting it again.
                boolean selected = !value.selected;
                // For distance and room type, all values are cleared and then the tapped one is
                // set: with B selected, a tap on C leaves only C, and a tap on B leaves none.
                if (type == 11 || type == 12) {
                    for (FilterValue other : item.list) {
                        other.selected = false;
                    }
                }
                value.selected = selected;
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                if (itemClickListener != null) {
                    // Called after the flags change, so the listener sees the new state; the
                    // tapped view's tag carries the section type.
                    itemClickListener.onItemClick(parent, view, index, id);
                }
            }
        });
    }

    static class ValueAdapter extends BaseAdapter {
        private final ArrayList<FilterValue> values;
        private final int type;

        ValueAdapter(ArrayList<FilterValue> values, int type) {
            this.values = values;
            this.type = type;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Object getItem(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the convert view when it is a TextView; every attribute is set again below,
            // since the view may come from another value.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            FilterValue value = values.get(position);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, dp(parent.getContext(), 8), 0, dp(parent.getContext(), 8));
            view.setText(value.display);
            view.setSelected(value.selected);
            view.setTextColor(value.selected ? Color.parseColor("#33cccc") : Color.parseColor("#333333"));
            // Boxed as an Integer holding the section type, 11 to 14.
            view.setTag(type);
            return view;
        }
    }

    /** A grid as tall as all its rows, so it can sit in a scrolling list. */
    static class ExpandedGridView extends GridView {
        ExpandedGridView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold, since its top
            // two bits carry the mode; with AT_MOST the grid grows to fit every row.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }

        /** Back from the list's view cache the grid marks its data changed and ignores taps until it is laid out again. */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Forces that layout at once, so taps work as soon as the row is attached again.
            requestLayout();
        }
    }

    static class PriceHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RangeBar rangeBar;

        PriceHolder(View itemView, TextView title, RangeBar rangeBar) {
            super(itemView);
            this.title = title;
            this.rangeBar = rangeBar;
        }
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final GridView grid;

        SectionHolder(View itemView, TextView title, GridView grid) {
            super(itemView);
            this.title = title;
            this.grid = grid;
        }
    }
}
