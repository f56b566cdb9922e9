package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.dest.control.dc.SuggestDc;
import com.vallalia.travelplan.dest.view.adapter.SuggestAdapter;

/**
 * Suggested hotel cities of the hotel city search (suggest/hotelCity) for typed text; the answer fills the adapter.
 */
public class HotelCitySuggestDelegate extends SuggestDc {

    public HotelCitySuggestDelegate(Context context, SuggestAdapter adapter) {
        super(context, adapter);
    }

    public void search(String keyword) {
        request(keyword);
    }

    @Override
    protected String getCommonValueType() {
        return "/suggest/hotelCity";
    }
}
