package com.vallalia.travelplan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

/**
 * A suggestion or history line of the POI city search was tapped: it is the chosen city.
 */
final class SuggestItemClickListener implements AdapterView.OnItemClickListener {
    private final DtPoiSuggestCityActivity activity;

    SuggestItemClickListener(DtPoiSuggestCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof SuggestBean) {
            activity.selectSuggest((SuggestBean) item);
        }
    }
}
