/*
 * Lists places as rows of two text lines, the place title above its intro. setPois appends a page
 * of places, first clearing the list when clear is true. It does not notify, so the caller
 * notifies after each page. getPoi looks up a place by row for tap handling and gives null out of
 * range.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.List;

/**
 * The places the user wants to go: name and text of each, a page at a time.
 */
public class PoiDesireAdapter extends RecyclerView.Adapter<PoiDesireAdapter.DesireHolder> {
    private final List<APoi> pois = new ArrayList<APoi>();

    /**
     * clear: the first page, which replaces the places shown.
     */
    public void setPois(List<APoi> list, boolean clear) {
        if (clear) {
            pois.clear();
        }
        if (list != null) {
            // A null page adds nothing; with clear true the list is still emptied.
            pois.addAll(list);
        }
    }

    public APoi getPoi(int index) {
        return index >= 0 && index < pois.size() ? pois.get(index) : null;
    }

    @Override
    public DesireHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // 12 dp in pixels, e.g. 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first child is the title line and the second the intro; onBindViewHolder finds them
        // by this order.
        row.addView(new TextView(parent.getContext()));
        row.addView(new TextView(parent.getContext()));
        return new DesireHolder(row);
    }

    @Override
    public void onBindViewHolder(DesireHolder holder, int position) {
        APoi poi = pois.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        ((TextView) row.getChildAt(0)).setText(poi.title(row.getResources()));
        ((TextView) row.getChildAt(1)).setText(poi.intro());
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    static class DesireHolder extends RecyclerView.ViewHolder {
        DesireHolder(View itemView) {
            super(itemView);
        }
    }
}
