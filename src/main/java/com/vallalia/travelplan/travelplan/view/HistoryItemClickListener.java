package com.vallalia.travelplan.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

/**
 * A history button of the header: its tag is its index in the header's history.
 */
class HistoryItemClickListener implements View.OnClickListener {

    private final HotQueryHeaderView view;

    HistoryItemClickListener(HotQueryHeaderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        SuggestBean suggest = view.getSuggestAt((Integer) v.getTag());
        if (suggest != null && view.historyClickListener != null) {
            view.historyClickListener.onHistoryClick(suggest);
        }
    }
}
