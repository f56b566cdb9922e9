package com.vallalia.travelplan.comment.fragment;

import android.support.v7.widget.GridLayoutManager;

/**
 * The review grid of 4 columns: the text row at the top takes the full width, each photo one column.
 */
class IssueSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final CtPoiFragment fragment;

    IssueSpanSizeLookup(CtPoiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        if (position == 0 || fragment.ctPoiIssueAdapter == null) {
            return 4;
        }
        return 1;
    }
}
