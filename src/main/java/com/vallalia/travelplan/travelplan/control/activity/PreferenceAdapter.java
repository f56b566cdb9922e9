/*
 * Feeds one option grid of the preference page from a list of BkPreference, one TextView per
 * option. A new view is centred, padded and gets the page as its click listener; a recycled view
 * keeps these. Each bound view is marked selected when its preference type equals selectedType,
 * and carries its position under the gridId key and its selected flag as its plain tag.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.travelplan.travelplan.model.BkPreference;

import java.util.List;

/**
 * One option grid of the preference page. Each option view carries its position under the
 * grid's id and, as plain tag, whether it is the selected one; a tap goes to the page.
 */
class PreferenceAdapter extends BaseAdapter {

    private final BkEditPreferenceActivity activity;
    private final List<BkPreference> preferences;
    private final int gridId;
    /**
     * Not final: a new value shows only once the views are bound again through getView.
     */
    int selectedType;

    PreferenceAdapter(BkEditPreferenceActivity activity, List<BkPreference> preferences, int gridId, int selectedType) {
        this.activity = activity;
        this.preferences = preferences;
        this.gridId = gridId;
        this.selectedType = selectedType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no items and getItem is not reached.
        return preferences == null ? 0 : preferences.size();
    }

    @Override
    public BkPreference getItem(int position) {
        return preferences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(activity);
            view.setGravity(Gravity.CENTER);
            // Turns 8dp into pixels; for example, density 2.0 gives 16px. The cast truncates, so
            // density 1.5 gives 12px.
            int padding = (int) (activity.getResources().getDisplayMetrics().density * 8);
            view.setPadding(padding, padding, padding, padding);
            // Set only when the view is created. Recycled views from this grid already have the
            // page as their listener.
            view.setOnClickListener(activity);
        }
        BkPreference preference = getItem(position);
        boolean selected = preference.type == selectedType;
        view.setText(preference.name);
        view.setSelected(selected);
        // A keyed tag needs a resource id as its key, so gridId serves as the key and also tells
        // the grids apart.
        view.setTag(gridId, position);
        view.setTag(selected);
        return view;
    }
}
