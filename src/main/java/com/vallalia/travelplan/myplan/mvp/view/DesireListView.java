/*
 * Builds the wish list's list at runtime and adds it to the activity's existing layout. A ListView
 * and an empty-state TextView are created in code, and an ArrayAdapter of title strings fills the
 * list. setPois rebuilds both the adapter rows and a parallel list of POIs, so a row position
 * indexes the matching POI. A tap opens that POI's page through PeMainActivity.
 */
package com.vallalia.travelplan.myplan.mvp.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.poi.control.activity.PeMainActivity;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;

import java.util.ArrayList;
import java.util.List;

/**
 * List part of the wish list screen: one row per POI title, a tap opens the POI page, and an
 * empty text when the list is empty.
 */
public class DesireListView implements AdapterView.OnItemClickListener {

    private final Activity activity;
    private final DesireView owner;
    /**
     * These entries are kept index-aligned with the adapter rows, and onItemClick relies on that
     * to find the tapped POI.
     */
    private final List<APoi> pois = new ArrayList<APoi>();
    private final ListView listView;
    private final TextView emptyView;
    private final ArrayAdapter<String> adapter;

    public DesireListView(Activity activity, DesireView owner) {
        this.activity = activity;
        this.owner = owner;
        // The views go into the first child of the content frame when it is a ViewGroup, and
        // otherwise into the content frame itself.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup host = root != null && root.getChildCount() > 0 && root.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) root.getChildAt(0) : root;
        listView = new ListView(activity);
        emptyView = new TextView(activity);
        emptyView.setText(com.vallalia.travelplan.R.string.plans_list_empty);
        emptyView.setVisibility(View.GONE);
        // With no host, nothing is attached to the screen, but the adapter and listener are still
        // set up, so setPois keeps working.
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

    public DesireView getOwner() {
        return owner;
    }

    /**
     * A null argument clears the list. Null entries are skipped in both lists, which keeps
     * positions aligned, and a null title shows as an empty row. With [a, null, b] there are two
     * rows, and position 1 is b.
     */
    public void setPois(List<APoi> data) {
        pois.clear();
        adapter.clear();
        if (data != null) {
            for (APoi poi : data) {
                if (poi != null) {
                    pois.add(poi);
                    adapter.add(poi.title == null ? "" : poi.title);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty text shows exactly when no non-null POI was given.
        emptyView.setVisibility(pois.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * This returns the live internal list, which the next setPois call clears and refills.
     */
    public List<APoi> getPois() {
        return pois;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Out-of-range positions are ignored rather than risking an index error.
        if (position >= 0 && position < pois.size()) {
            APoi poi = pois.get(position);
            PeMainActivity.from(activity, new PoiValue(poi.getPoiId()), 0);
        }
    }
}
