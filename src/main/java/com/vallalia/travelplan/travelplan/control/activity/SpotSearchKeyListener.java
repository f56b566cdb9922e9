/*
 * On enter, shows the spot suggestion panel and asks for spots matching the trimmed text, within
 * the city of the add-spot extra.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key searches spots for the typed text.
 */
class SpotSearchKeyListener implements View.OnKeyListener {

    private final TrEnAddSpotActivity activity;

    SpotSearchKeyListener(TrEnAddSpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of the enter key acts. Other keys, and the press of enter, are left to
        // the default handling.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        String keyword = activity.editSpotSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            activity.layoutSpotSuggest.setVisibility(View.VISIBLE);
            // When there is no extra, the city is null.
            activity.requestSuggestPoi(keyword, activity.addSpotExtra == null ? null : activity.addSpotExtra.getCityName());
        }
        // Enter is consumed even when the box is blank, so it never reaches the text field.
        return true;
    }
}
