package com.vallalia.travelplan.dest.control.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.vallalia.travelplan.adapter.BaseRecyclerAdapter;

/**
 * The rank grid's header (price bar) and footer rows take the full width; level rows take one
 * column.
 */
final class RankSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final DtHotelListMenuQFragment fragment;
    private final GridLayoutManager layoutManager;

    RankSpanSizeLookup(DtHotelListMenuQFragment fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        int type = fragment.rankAdapter.getItemViewType(position);
        if (type == BaseRecyclerAdapter.TYPE_HEADER || type == BaseRecyclerAdapter.TYPE_FOOTER) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
