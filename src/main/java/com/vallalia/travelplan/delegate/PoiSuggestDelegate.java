package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.dest.control.dc.SuggestDc;
import com.vallalia.travelplan.dest.view.adapter.SuggestAdapter;

/**
 * Suggested cities (and places) of the POI city search (suggest/destCity) for typed text; the answer fills the adapter.
 */
public class PoiSuggestDelegate extends SuggestDc {

    public PoiSuggestDelegate(Context context, SuggestAdapter adapter) {
        super(context, adapter);
    }

    public void search(String keyword) {
        request(keyword);
    }

    @Override
    protected String getCommonValueType() {
        return "/suggest/destCity";
    }
}
