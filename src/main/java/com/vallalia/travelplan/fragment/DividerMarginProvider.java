package com.vallalia.travelplan.fragment;

import android.support.v7.widget.RecyclerView;

import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.OffsetProvider;

/**
 * Left margin of the divider under each suggestion row, as the suggest list decides it.
 */
public class DividerMarginProvider implements OffsetProvider {
    private final DestSearchSuggestFragment fragment;

    public DividerMarginProvider(DestSearchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        return fragment.destSuggestUIRecyclerDividerMargin(position, parent);
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return 0;
    }
}
