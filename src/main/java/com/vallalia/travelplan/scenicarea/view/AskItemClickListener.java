package com.vallalia.travelplan.scenicarea.view;

import android.util.Log;
import android.view.View;

import com.vallalia.travelplan.dest.control.module.ModuleItemClickListener;

/**
 * A tapped question of the country page: the card has opened it already; the tap is logged with the page's module (country or province).
 */
final class AskItemClickListener implements ModuleItemClickListener {
    private final SADestinationCountryView view;
    /** "country", "province" or empty, after the kind of district (loadAsk). */
    private final String moduleId;

    AskItemClickListener(SADestinationCountryView view, String moduleId) {
        this.view = view;
        this.moduleId = moduleId;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Log.d("SADestinationCountryView", "ask " + moduleId + " " + position);
    }
}
