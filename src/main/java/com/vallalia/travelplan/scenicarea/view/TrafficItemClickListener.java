package com.vallalia.travelplan.scenicarea.view;

import android.util.Log;
import android.view.View;

import com.vallalia.travelplan.dest.control.module.ModuleItemClickListener;

/**
 * A tapped traffic offer of the country page: the page's traffic listener has opened it already; the tap is only logged.
 */
final class TrafficItemClickListener implements ModuleItemClickListener {
    private final SADestinationCountryView view;

    TrafficItemClickListener(SADestinationCountryView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Log.d("SADestinationCountryView", "traffic entry " + position);
    }
}
