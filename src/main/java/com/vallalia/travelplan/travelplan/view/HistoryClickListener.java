package com.vallalia.travelplan.travelplan.view;

import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

/**
 * Told which search history entry of the hot query header was tapped.
 */
public interface HistoryClickListener {

    void onHistoryClick(SuggestBean suggest);
}
