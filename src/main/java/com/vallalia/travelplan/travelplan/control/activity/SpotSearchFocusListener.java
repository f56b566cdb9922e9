package com.vallalia.travelplan.travelplan.control.activity;

import android.view.View;

/**
 * While the search box has focus its cancel button shows and the search icon hides.
 */
class SpotSearchFocusListener implements View.OnFocusChangeListener {

    private final TrEnAddSpotActivity activity;

    SpotSearchFocusListener(TrEnAddSpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.txtSearchCancel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        activity.imgSearchIcon.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        if (hasFocus) {
            activity.layoutSpotSuggest.setVisibility(View.VISIBLE);
        }
    }
}
