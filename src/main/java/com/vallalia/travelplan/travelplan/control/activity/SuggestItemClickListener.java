/*
 * Sends a tapped suggestion or history entry to the presenter, labelled with which list it came
 * from.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.view.View;
import android.widget.AdapterView;

import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

/**
 * A suggestion (or a history entry of the list) was tapped; header and footer rows are ignored.
 */
class SuggestItemClickListener implements AdapterView.OnItemClickListener {

    private final DestSuggestActivity activity;

    SuggestItemClickListener(DestSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Header and footer rows do not yield a SuggestBean, so they are skipped. So is any tap
        // while no presenter exists.
        if (!(item instanceof SuggestBean) || activity.presenter == null) {
            return;
        }
        activity.hideKeyboard();
        // Compared by identity with historyList: every other list counts as a suggestion source.
        activity.presenter.openSuggestion((SuggestBean) item,
                parent == activity.historyList ? "history" : "suggest");
    }
}
