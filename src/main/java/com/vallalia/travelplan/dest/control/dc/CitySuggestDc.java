package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.dest.view.adapter.CitySuggestAdapter;

/**
 * Flight city suggestions of the city search screen (same request as SuggestDc).
 */
public class CitySuggestDc extends SuggestDc {

    public CitySuggestDc(Context context, CitySuggestAdapter adapter) {
        super(context, adapter);
    }
}
