package com.vallalia.travelplan.scenicarea.view;

import com.vallalia.travelplan.dest.control.module.ModuleTabListener;
import com.vallalia.travelplan.scenicarea.model.bean.SaCountryBean;

/**
 * A traffic kind picked on the traffic card reloads the card for that kind (first page of 10) for
 * the country shown. Nothing happens before the country's detail has arrived.
 */
final class TrafficTabListener implements ModuleTabListener {
    private final SADestinationCountryView view;

    TrafficTabListener(SADestinationCountryView view) {
        this.view = view;
    }

    @Override
    public void onTabSelected(String tab) {
        if (view.countryDetail == null || view.countryDetail.getDistrict() == null) {
            return;
        }
        SaCountryBean district = view.countryDetail.getDistrict();
        view.loadTraffic(district.getName(), district.getId(), 0, 10, tab == null ? "" : tab);
    }
}
