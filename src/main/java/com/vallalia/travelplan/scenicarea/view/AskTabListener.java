package com.vallalia.travelplan.scenicarea.view;

import com.vallalia.travelplan.dest.control.controller.OnAskTagClickListener;
import com.vallalia.travelplan.dest.control.module.ModuleTabListener;

/**
 * A tag tapped on the questions card reloads the questions of the country for that tag ("全部"
 * asks for all of them). The card hands back the page and limit of its last request; a bare
 * onTabSelected asks for the first page of 5.
 */
final class AskTabListener implements ModuleTabListener, OnAskTagClickListener {
    private final SADestinationCountryView view;

    AskTabListener(SADestinationCountryView view) {
        this.view = view;
    }

    @Override
    public void onTabSelected(String tab) {
        onTagClick(0, 5, tab);
    }

    @Override
    public void onTagClick(int page, int limit, String tag) {
        int searchId = districtId();
        if (searchId <= 0) {
            return;
        }
        SADestinationCountryView.requestAskByTag(view, searchId, page, limit, tag == null ? "" : tag);
    }

    private int districtId() {
        if (view.countryDetail == null || view.countryDetail.getDistrict() == null) {
            return 0;
        }
        return view.countryDetail.getDistrict().getId();
    }
}
