/*
 * Keeps plans in its own list, filled page by page through setData, and shows one padded title row
 * per plan. reload re-reads each plan with a positive id from BkOverviewDao and swaps in the fresh
 * object; plans with id 0 stay as they were. removeAt and reload notify the list themselves.
 * setData does not, so callers must notify after it.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's plans: local plans (id of their row) and plans known only from the server (id 0),
 * one title row each.
 */
public class CreatedPlanAdapter extends RecyclerView.Adapter<CreatedPlanAdapter.PlanHolder> {

    static class PlanHolder extends RecyclerView.ViewHolder {
        final TextView title;

        PlanHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }

    /**
     * setData copies elements into this list, so later changes to the caller's list don't show up
     * here.
     */
    private final List<BkOverview> data = new ArrayList<BkOverview>();

    /**
     * A refresh replaces the rows, a further page is added after them.
     */
    public void setData(List<BkOverview> plans, boolean isRefresh) {
        if (isRefresh) {
            data.clear();
        }
        // A null page adds nothing, so a refresh with null simply empties the list.
        if (plans != null) {
            data.addAll(plans);
        }
    }

    public BkOverview getItemAt(int position) {
        // Returns null for any position outside 0..size-1.
        return position < 0 || position >= data.size() ? null : data.get(position);
    }

    public void removeAt(int position) {
        // Out-of-range positions are ignored. A valid removal redraws the whole list, not just the
        // removed row.
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Local plans are read again (their title may have been edited) and the list redrawn.
     */
    public void reload() {
        if (data.isEmpty()) {
            return;
        }
        BkOverviewDao dao = null;
        for (int i = 0; i < data.size(); i++) {
            BkOverview plan = data.get(i);
            if (plan != null && plan.getId() > 0) {
                // The DAO is created only once the first local plan is met, then reused for the
                // rest of the loop.
                if (dao == null) {
                    dao = new BkOverviewDao(com.vallalia.travelplan.home.control.TravelApplication.getContext());
                }
                BkOverview local = dao.getById(plan.getId());
                // When getById finds no row, the old object stays in place.
                if (local != null) {
                    data.set(i, local);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(parent.getContext());
        int padding = (int) (parent.getResources().getDisplayMetrics().density * 12);
        title.setPadding(padding, padding, padding, padding);
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PlanHolder(title);
    }

    @Override
    public void onBindViewHolder(PlanHolder holder, int position) {
        BkOverview plan = data.get(position);
        // A null entry shows an empty title.
        holder.title.setText(plan == null ? null : plan.title);
    }
}
