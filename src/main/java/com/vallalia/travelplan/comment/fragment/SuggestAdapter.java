/*
 * Shows the fragment's ctSuggestResultList in a list, one row per result with its name and its
 * city name. The list is read from the fragment on every call, so a replaced or changed list
 * appears the next time the list view asks.
 */
package com.vallalia.travelplan.comment.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.model.TrEnQueryResult;

/**
 * The places matching the search text (the fragment's result list) in a ListView, each with its
 * city.
 */
class SuggestAdapter extends BaseAdapter {

    private final CtBatchSuggestFragment fragment;

    SuggestAdapter(CtBatchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so the adapter can be attached before any results exist.
        return fragment.ctSuggestResultList == null ? 0 : fragment.ctSuggestResultList.size();
    }

    @Override
    public TrEnQueryResult getItem(int position) {
        return fragment.ctSuggestResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both text fields are overwritten below, so no old
        // values remain.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.atom_gl_ct_notice_item, parent, false);
        TrEnQueryResult result = getItem(position);
        ((TextView) view.findViewById(R.id.bodyContent)).setText(result.name);
        ((TextView) view.findViewById(R.id.bodyDate)).setText(result.cityName);
        return view;
    }
}
