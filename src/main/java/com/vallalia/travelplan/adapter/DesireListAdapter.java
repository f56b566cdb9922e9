/*
 * Holds the favourite plans in one list that pages either replace or extend, and builds each row
 * in code as a vertical title over a summary line. None of setData, remove or the list returned by
 * getData notifies the RecyclerView, so the caller must notify after every change. getData returns
 * the adapter's own list rather than a copy, so edits through it change the rows directly.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the favourite plans list: title, then destinations and days. Taps and long presses are
 * handled by the fragment's item touch listener.
 */
public class DesireListAdapter extends RecyclerView.Adapter<DesireListAdapter.Holder> {

    private final List<PlanItemBean> data = new ArrayList<PlanItemBean>();

    /** Replaces the rows when reset (the first page), else appends the page. */
    public void setData(List<PlanItemBean> page, boolean reset) {
        if (reset) {
            data.clear();
        }
        if (page != null) {
            data.addAll(page);
        }
    }

    public List<PlanItemBean> getData() {
        return data;
    }

    public PlanItemBean getItem(int position) {
        return position < 0 || position >= data.size() ? null : data.get(position);
    }

    /**
     * A position outside the list is ignored. The adapter is not notified, so the caller follows
     * with notifyItemRemoved or a full notify.
     */
    public void remove(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is 12dp of padding turned into pixels by the screen density and truncated: at
        // density 2.0 it is 24px, at 1.5 it is 18px.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView sub = new TextView(parent.getContext());
        sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        row.addView(title);
        row.addView(sub);
        return new Holder(row, title, sub);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // getItem returns null for a position outside the list, and such a row is left with both
        // lines blank instead of throwing.
        PlanItemBean plan = getItem(position);
        if (plan == null) {
            holder.title.setText("");
            holder.sub.setText("");
            return;
        }
        // The title falls back to the plan's name, and to an empty string when both are null.
        String title = plan.getTitle() != null ? plan.getTitle() : plan.getName();
        holder.title.setText(title == null ? "" : title);
        // The summary joins cities and days: cities "Paris, Lyon" with 5 days give "Paris, Lyon ·
        // 5d", no cities give "5d", and 0 days give the cities alone.
        StringBuilder sub = new StringBuilder();
        if (plan.getDestCities() != null) {
            sub.append(plan.getDestCities());
        }
        if (plan.getRouteDays() > 0) {
            if (sub.length() > 0) {
                sub.append(" · ");
            }
            sub.append(plan.getRouteDays()).append('d');
        }
        holder.sub.setText(sub);
    }

    /**
     * The holder keeps the two TextViews made in onCreateViewHolder, so binding does not search
     * the row.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView sub;

        Holder(LinearLayout row, TextView title, TextView sub) {
            super(row);
            this.title = title;
            this.sub = sub;
        }
    }
}
