/*
 * Runs a place search on every edit of the field with its trimmed text. When the text is empty or
 * only spaces, it clears the result list and refreshes its adapter.
 */
package com.vallalia.travelplan.comment.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches places as the user types; an emptied field clears the results.
 */
class SearchTextWatcher implements TextWatcher {

    private final CtBatchSuggestFragment fragment;

    SearchTextWatcher(CtBatchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString().trim();
        if (query.length() > 0) {
            fragment.requestSuggestPoi(query);
        } else if (fragment.ctSuggestResultList != null) {
            fragment.ctSuggestResultList.clear();
            fragment.ctSuggestAdapter.notifyDataSetChanged();
        }
    }
}
