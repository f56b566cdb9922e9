/*
 * Feeds a grid with one plain centred text cell per preference, reusing recycled cells and
 * refreshing only their text and selected state on each bind.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.travelplan.travelplan.model.BkPreference;

import java.util.List;

/**
 * The options of one tag grid of the note editor (traveller role or trip form); the selected
 * option is drawn selected.
 */
class PreferenceAdapter extends BaseAdapter {

    private final Context context;
    private final List<BkPreference> preferences;

    PreferenceAdapter(Context context, List<BkPreference> preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing; getItem has
        // no such guard and relies on being asked only for positions below getCount.
        return preferences == null ? 0 : preferences.size();
    }

    @Override
    public BkPreference getItem(int position) {
        return preferences.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids hold only while the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell must be a TextView made by this adapter, or the cast fails.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            // Padding is 8 density-independent pixels turned into pixels, e.g. 16 px on a
            // density-2.0 screen.
            int padding = (int) (context.getResources().getDisplayMetrics().density * 8);
            view.setPadding(padding, padding, padding, padding);
        }
        BkPreference preference = getItem(position);
        view.setText(preference.name);
        // The selected state is set on every bind, so a recycled cell never keeps the previous
        // option's highlight.
        view.setSelected(preference.selected);
        return view;
    }
}
