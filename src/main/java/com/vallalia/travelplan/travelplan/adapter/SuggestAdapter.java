package com.vallalia.travelplan.travelplan.adapter;

import android.content.Context;

/**
 * The destination search's suggestion list: the same one-line suggestion adapter as the city
 * searches use (dest.view.adapter.SuggestAdapter).
 */
public class SuggestAdapter extends com.vallalia.travelplan.dest.view.adapter.SuggestAdapter {

    public SuggestAdapter(Context context) {
        super(context);
    }
}
