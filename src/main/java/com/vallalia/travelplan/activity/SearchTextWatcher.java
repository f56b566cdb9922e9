/*
 * Every edit of the search box runs search, which cancels the previous request before anything
 * else, so only the latest text can deliver results; other listeners call the same static method.
 */
package com.vallalia.travelplan.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.vallalia.travelplan.delegate.NtPoiSearchDelegate;

/**
 * Typing searches places (/poi/search); an empty box hides the suggestions.
 */
class SearchTextWatcher implements TextWatcher {

    private final NtPoiIssueActivity activity;

    SearchTextWatcher(NtPoiIssueActivity activity) {
        this.activity = activity;
    }

    /**
     * An empty or whitespace-only box clears the results with bOnLoadSearchResult(null) and starts
     * no request; otherwise a fresh NtPoiSearchDelegate reporting to the activity runs the trimmed
     * query, e.g. "  rome " is searched as "rome".
     */
    static void search(NtPoiIssueActivity activity) {
        String query = activity.ntPoiSearch.getText().toString().trim();
        if (activity.ntPoiSearchDelegate != null) {
            activity.ntPoiSearchDelegate.cancel();
        }
        if (TextUtils.isEmpty(query)) {
            activity.bOnLoadSearchResult(null);
            return;
        }
        activity.ntPoiSearchDelegate = new NtPoiSearchDelegate(activity.getApplicationContext());
        activity.ntPoiSearchDelegate.setNetworkDelegateInterface(activity);
        activity.ntPoiSearchDelegate.execute(query);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        search(activity);
    }
}
