package com.vallalia.travelplan.activity;

import android.support.v7.widget.GridLayoutManager;

import com.vallalia.travelplan.adapter.MtMitoAdapter;

/**
 * The photo grid has two columns; the header and the footer take both.
 */
public class MitoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final MtMitoListActivity activity;

    public MitoSpanSizeLookup(MtMitoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        if (activity.adapter == null) {
            return 1;
        }
        return activity.adapter.getItemViewType(position) == MtMitoAdapter.TYPE_IMAGE ? 1 : 2;
    }
}
