/*
 * Backs a list view with the list that getPlans returns. Callers change that list directly, and
 * the adapter reads it on each call. Each row is a PlanItemView marked with "mydownload" and given
 * the plan and the showElite flag. A long press goes to the listener's showDeleteDialog. Item ids
 * are plan ids.
 */
package com.vallalia.travelplan.myplan.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.myplan.control.activity.MyDownloadActivity;
import com.vallalia.travelplan.travelplan.view.PlanItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded plans, one plan card each (open, update or download again from the card); a
 * long press asks to delete the download.
 */
public class DownloadAdapter extends BaseAdapter {

    private final Context context;
    private final boolean showElite;
    /**
     * The same list object is used for the adapter's whole life; getPlans hands out this list
     * itself, not a copy.
     */
    private final List<PlanItemBean> plans = new ArrayList<PlanItemBean>();
    private MyDownloadActivity listener;

    public DownloadAdapter(Context context, boolean showElite) {
        this.context = context;
        this.showElite = showElite;
    }

    public void setListener(MyDownloadActivity listener) {
        this.listener = listener;
    }

    public List<PlanItemBean> getPlans() {
        return plans;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public PlanItemBean getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Widens the plan id to long, so a plan with id 42 at position 0 gives item id 42.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only when it is a PlanItemView; anything else, or null, gets a new
        // view.
        PlanItemView view = convertView instanceof PlanItemView ? (PlanItemView) convertView : new PlanItemView(context);
        final PlanItemBean plan = getItem(position);
        view.setFrom("mydownload");
        view.setPlanItemBean(plan, showElite);
        // A new listener is set on every bind, so a recycled row asks to delete the plan it shows
        // now, not the one it showed before.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.showDeleteDialog(plan);
                }
                // Returns true even when there is no listener, so the long press is consumed and
                // no click follows it.
                return true;
            }
        });
        return view;
    }
}
