package com.vallalia.travelplan.activity;

import android.support.v7.widget.RecyclerView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.DestSuggest;

/**
 * Left margin of the divider under each row of the search list: rows of one kind that follow each
 * other (POIs, notes, smart plans, each with its "more" row) are set apart by the POI space.
 */
public class SuggestDividerMarginProvider implements com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.OffsetProvider {
    private final DestSearchListActivity activity;

    public SuggestDividerMarginProvider(DestSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        DestSuggest current = activity.destSearchSuggestAdapter.getItem(position);
        if (current == null || current.next == null) {
            return 0;
        }
        int next = current.next.type;
        boolean sameRun;
        switch (current.type) {
            case 7: case 8: case 9: case 10: case 11: case 12:
                sameRun = (next >= 7 && next <= 12) || next == 32;
                break;
            case 13:
                sameRun = next == 13 || next == 30;
                break;
            case 14:
                sameRun = next == 14 || next == 31;
                break;
            default:
                sameRun = false;
                break;
        }
        return sameRun ? parent.getResources().getDimensionPixelOffset(R.dimen.atom_gl_dest_search_suggest_poi_space) : 0;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return 0;
    }
}
