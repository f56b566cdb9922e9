/*
 * Builds each row in code as a vertical LinearLayout with a header TextView and a title TextView,
 * cached in a Holder tag for recycling. Whether a row shows a header depends on the previous
 * item's type, so each type gets one header only while the list is ordered by type. The activity
 * supplies the type icons and listens to every title.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.List;

/**
 * Rows of BkPoiListActivity: the POIs of a book grouped by type. The first row of each type shows
 * the type name above the POI title; a tap on the body goes to the activity with the position as
 * the view tag.
 */
public class PoiListAdapter extends BaseAdapter {

    private final BkPoiListActivity activity;
    private final List<APoi> items;

    public PoiListAdapter(BkPoiListActivity activity, List<APoi> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public APoi getItem(int position) {
        // Out-of-range positions return null instead of throwing. getView relies on this when it
        // asks for position - 1 on row 0.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            int pad = dp(12);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new Holder();
            holder.header = new TextView(activity);
            holder.header.setPadding(pad, pad / 2, pad, pad / 2);
            holder.header.setCompoundDrawablePadding(pad / 2);
            row.addView(holder.header);
            holder.title = new TextView(activity);
            // The title carries the id bodyContainer and a position tag, so the activity's onClick
            // can tell which view and which row was tapped.
            holder.title.setId(R.id.bodyContainer);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.title.setPadding(pad, pad, pad, pad);
            holder.title.setOnClickListener(activity);
            row.addView(holder.title);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        APoi poi = getItem(position);
        APoi previous = getItem(position - 1);
        // Example: with types A, A, B, headers show on rows 0 and 2 only, because row 0 has no
        // previous item and row 2 differs from row 1.
        boolean firstOfType = poi != null && (previous == null || previous.getPoiType() != poi.getPoiType());
        // Visibility is set on every bind because a recycled row keeps the header state of the row
        // it last showed.
        holder.header.setVisibility(firstOfType ? View.VISIBLE : View.GONE);
        if (firstOfType) {
            holder.header.setText(com.vallalia.travelplan.poi.model.PoiTypeHelper.getTypeName(poi.getPoiType()));
            holder.header.setCompoundDrawablesWithIntrinsicBounds(activity.getIconByPoiType(poi.getPoiType()), 0, 0, 0);
        }
        holder.title.setText(poi == null || poi.title == null ? "" : poi.title);
        holder.title.setTag(position);
        return convertView;
    }

    private int dp(int value) {
        // Converts dp to pixels with the display density and adds 0.5 to round: 12 dp at density
        // 1.5 gives 18.5, cast to 18.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    static class Holder {
        TextView header;
        TextView title;
    }
}
