/*
 * Builds the favourite plans list at runtime inside the activity's existing layout. It creates a
 * ListView and an empty-state TextView and fills an ArrayAdapter with one title per plan. setPlans
 * rebuilds the adapter rows and a parallel plan list, so a tapped position maps to its plan. A tap
 * records the position as the selection and starts the plan screen with the origin "favorite".
 * clearSelection resets both the stored position and the ListView's choices.
 */
package com.vallalia.travelplan.myplan.mvp.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.activity.PlanIntentBuilder;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.myplan.control.activity.MyFavPlanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * List part of the favourite plans screen: one row per plan title, a tap opens the plan.
 */
public class FavPlanView implements AdapterView.OnItemClickListener {

    private final MyFavPlanActivity activity;
    private final List<PlanItemBean> plans = new ArrayList<PlanItemBean>();
    private final ListView listView;
    private final TextView emptyView;
    private final ArrayAdapter<String> adapter;
    /**
     * This holds the position of the last tapped row, or -1 when nothing is selected, either at
     * the start or after clearSelection.
     */
    private int selected = -1;

    public FavPlanView(MyFavPlanActivity activity, Object owner) {
        this.activity = activity;
        // The views are attached to the first child of the content frame when that child is a
        // ViewGroup, otherwise to the content frame itself.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup host = root != null && root.getChildCount() > 0 && root.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) root.getChildAt(0) : root;
        listView = new ListView(activity);
        emptyView = new TextView(activity);
        emptyView.setText(com.vallalia.travelplan.R.string.plans_list_empty);
        emptyView.setVisibility(View.GONE);
        if (host != null) {
            host.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            host.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Null input gives an empty list. Null plans are skipped in both the plan list and the
     * adapter, so the positions match. For [p, null, q], row 1 is q.
     */
    public void setPlans(List<PlanItemBean> data) {
        plans.clear();
        adapter.clear();
        if (data != null) {
            for (PlanItemBean plan : data) {
                if (plan != null) {
                    plans.add(plan);
                    // The title falls back to the name, then to "" when both are null.
                    String title = plan.getTitle() != null ? plan.getTitle() : plan.getName();
                    adapter.add(title == null ? "" : title);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty text is visible exactly when no non-null plan was given.
        emptyView.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public List<PlanItemBean> getPlans() {
        return plans;
    }

    /**
     * The ListView's checked items are cleared together with the stored index.
     */
    public void clearSelection() {
        selected = -1;
        listView.clearChoices();
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps outside the plan list are ignored, so the selection changes only for a valid row.
        if (position >= 0 && position < plans.size()) {
            selected = position;
            // The stored selection is set before the plan screen starts, so getSelected reports
            // the row that was opened.
            new PlanIntentBuilder().plan(plans.get(position)).from("favorite").start(activity);
        }
    }
}
