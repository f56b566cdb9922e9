package com.vallalia.travelplan.scenicarea.control.activity;

import android.view.View;

import com.vallalia.travelplan.activity.DestSearchAdvanceActivity;

/**
 * The search button in a country page's title: opens the search page with the country's keyword
 * (the "keyword" extra the page was started with). It is started with request code 1, whose OK
 * result DestCountryActivity hands back to its own caller.
 */
final class CountrySearchClickListener implements View.OnClickListener {
    private final DestCountryActivity activity;

    CountrySearchClickListener(DestCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String keyword = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("keyword");
        new DestSearchAdvanceActivity.Builder().setKeywords(keyword == null ? "" : keyword).setFrom("country").build(activity, 1);
    }
}
