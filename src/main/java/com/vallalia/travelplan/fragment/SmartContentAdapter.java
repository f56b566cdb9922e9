/*
 * RecyclerView adapter for NtSmartContentFragment's catalog. It keeps no data of its own: it reads
 * the count from the fragment's poiList and each row's POI through fragment.get, so changes to
 * that list show only after a notify call. Rows are plain TextViews built in code rather than
 * inflated.
 */
package com.vallalia.travelplan.fragment;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.poi.model.APoi;

/**
 * Catalog rows of the smart note: one title row per POI, in list order. Taps are handled by the
 * fragment's item touch listener.
 */
class SmartContentAdapter extends RecyclerView.Adapter<SmartContentAdapter.Holder> {

    private final NtSmartContentFragment fragment;

    SmartContentAdapter(NtSmartContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // A null poiList counts as empty instead of failing.
        return fragment.poiList == null ? 0 : fragment.poiList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Converts 12 dp to pixels: on a screen with density 2.0 this gives 24 px, and fractions
        // are cut off by the int cast.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        APoi poi = fragment.get(position);
        // Rows are numbered from 1, so position 0 reads "1. " followed by the title; a null POI
        // sets an empty string so a recycled view shows no old text.
        holder.text.setText(poi == null ? "" : (position + 1) + ". " + poi.title(holder.text.getResources()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            this.text = view;
        }
    }
}
