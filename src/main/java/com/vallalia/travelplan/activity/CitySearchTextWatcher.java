package com.vallalia.travelplan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing in the POI city search box: with text the suggestions for it show in place of the
 * history; with no text the history shows again.
 */
final class CitySearchTextWatcher implements TextWatcher {
    private final DtPoiSuggestCityActivity activity;

    CitySearchTextWatcher(DtPoiSuggestCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        if (keyword.length() == 0) {
            activity.suggestListView.setVisibility(View.GONE);
            activity.historyListView.setVisibility(View.VISIBLE);
        } else {
            activity.historyListView.setVisibility(View.GONE);
            activity.suggestListView.setVisibility(View.VISIBLE);
            activity.search(keyword);
        }
    }
}
