package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.model.DtCityEntrance;

/**
 * A tap on an entrance cell of a DynamicEntrancePagerItemView: the entrance kept in the cell's tag
 * goes to the view's PagerItemClickListener, if one is set.
 */
final class EntranceClickListener implements View.OnClickListener {

    private final DynamicEntrancePagerItemView view;

    EntranceClickListener(DynamicEntrancePagerItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.pagerItemClickListener != null && v.getTag() instanceof DtCityEntrance) {
            view.pagerItemClickListener.onPagerItemClick((DtCityEntrance) v.getTag());
        }
    }
}
