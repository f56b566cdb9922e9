package com.vallalia.travelplan.dest.control;

import android.view.View;

import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

/**
 * The search button: the typed text is the chosen city.
 */
final class SuggestOkClickListener implements View.OnClickListener {
    private final DtFlightSuggestActivity activity;

    SuggestOkClickListener(DtFlightSuggestActivity activity) {
        this.activity = activity;
    }

    /** The typed text as a suggestion, or null when nothing is typed. */
    static SuggestBean typed(DtFlightSuggestActivity activity) {
        String text = activity.searchEdit.getText().toString().trim();
        if (text.length() == 0) {
            return null;
        }
        SuggestBean bean = new SuggestBean();
        bean.setName(text);
        bean.setKey(text);
        return bean;
    }

    @Override
    public void onClick(View v) {
        SuggestBean bean = typed(activity);
        if (bean != null) {
            activity.onSuggestionSelected(bean);
        }
    }
}
