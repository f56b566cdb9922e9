/*
 * Forwards a tap on one hot query entry to HotQueryHeaderView.onHotQueryClick, with the header and
 * the suggestion this listener was built for.
 */
package com.vallalia.travelplan.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

/**
 * A hot query of the header was tapped.
 */
class HotQueryItemClickListener implements View.OnClickListener {

    private final HotQueryHeaderView view;
    private final SuggestBean suggest;

    HotQueryItemClickListener(HotQueryHeaderView view, SuggestBean suggest) {
        this.view = view;
        this.suggest = suggest;
    }

    @Override
    public void onClick(View v) {
        HotQueryHeaderView.onHotQueryClick(view, suggest);
    }
}
