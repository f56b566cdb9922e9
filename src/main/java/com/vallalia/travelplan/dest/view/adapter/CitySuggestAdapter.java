package com.vallalia.travelplan.dest.view.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

/**
 * Suggested cities of the flight city search, shown by their key (the city name the flight
 * search uses).
 */
public class CitySuggestAdapter extends SuggestAdapter {

    public CitySuggestAdapter(Context context) {
        super(context);
    }

    @Override
    protected String textOf(SuggestBean bean) {
        return !TextUtils.isEmpty(bean.getKey()) ? bean.getKey() : super.textOf(bean);
    }
}
