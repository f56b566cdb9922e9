/*
 * Turns each raw map of the result into an APoi through PoiJsonParser and replaces the adapter's
 * data with the parsed list, after hiding the loading masker.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * The recommended places (/poi/recommend) fill the list.
 */
class RecmdPoiSuccessAction implements Action1<BaseListResult<HashMap<String, Object>>> {

    private final NtPoiIssueActivity activity;

    RecmdPoiSuccessAction(NtPoiIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseListResult<HashMap<String, Object>> result) {
        // Nothing is touched once the screen is finishing.
        if (activity.isFinishing()) {
            return;
        }
        activity.pShowStateMasker(1);
        List<APoi> pois = new ArrayList<APoi>();
        // A null result gives an empty list; null entries and entries the parser returns null for
        // are dropped, so e.g. 5 maps with one unparsable give 4 places.
        for (int i = 0; result != null && i < result.size(); i++) {
            APoi poi = result.get(i) == null ? null : PoiJsonParser.parse(result.get(i));
            if (poi != null) {
                pois.add(poi);
            }
        }
        activity.ntPoiIssueAdapter.setData(pois);
        activity.ntPoiIssueAdapter.notifyDataSetChanged();
    }
}
