package com.vallalia.travelplan.scenicarea.view;

import android.util.Log;
import android.view.View;

import com.vallalia.travelplan.dest.control.module.ModuleItemClickListener;

/**
 * A tapped local trip of the country: the card has opened its link already; the tap is only logged.
 */
final class LocalProductItemClickListener implements ModuleItemClickListener {
    private final SADestinationCountryView view;

    LocalProductItemClickListener(SADestinationCountryView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Log.d("SADestinationCountryView", "local product " + position);
    }
}
