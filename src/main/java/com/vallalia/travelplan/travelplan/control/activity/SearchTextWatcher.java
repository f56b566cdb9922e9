/*
 * Switches the destination page between its history and suggestion lists as the text changes. It
 * asks the presenter for suggestions on every change that leaves text.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing asks for suggestions and shows them instead of the history; an empty box brings the
 * history back.
 */
class SearchTextWatcher implements TextWatcher {

    private final DestSuggestActivity activity;

    SearchTextWatcher(DestSuggestActivity activity) {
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
        // Trimmed, so a box holding only spaces counts as empty.
        String query = s.toString().trim();
        if (TextUtils.isEmpty(query)) {
            activity.suggestList.setVisibility(View.GONE);
            DestSuggestActivity.showHistoryList(activity);
        } else if (activity.presenter != null) {
            activity.historyList.setVisibility(View.GONE);
            activity.suggestList.setVisibility(View.VISIBLE);
            // Every edit that leaves text sends a new request; nothing here delays or merges them.
            activity.presenter.loadSuggestions(query);
        }
    }
}
