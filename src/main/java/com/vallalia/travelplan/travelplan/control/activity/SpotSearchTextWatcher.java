package com.vallalia.travelplan.travelplan.control.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typed text asks for matching spots in the chosen city and shows them; text set by the page
 * itself (isSearching) or an empty box asks nothing.
 */
class SpotSearchTextWatcher implements TextWatcher {

    private final TrEnAddSpotActivity activity;

    SpotSearchTextWatcher(TrEnAddSpotActivity activity) {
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
        if (activity.isSearching) {
            return;
        }
        String keyword = s.toString().trim();
        activity.txtCustomSpotName.setText(keyword);
        activity.txtZeroCustomSpotName.setText(keyword);
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        activity.layoutSpotSuggest.setVisibility(View.VISIBLE);
        activity.requestSuggestPoi(keyword, activity.addSpotExtra == null ? null : activity.addSpotExtra.getCityName());
    }
}
