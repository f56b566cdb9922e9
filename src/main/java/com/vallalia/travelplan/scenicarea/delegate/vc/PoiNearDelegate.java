package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.view.View;
import android.widget.AdapterView;

import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SAPoiNearActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The places near a point (poi/search around the screen's latitude and longitude, nearest first),
 * narrowed to the screen's keywords and city. Where the screen picks a place for a plan
 * (needAddPoi), a tapped place's page is opened for its result (11: its Add hands the place back).
 */
public class PoiNearDelegate extends SaPoiListViewController {
    private final SAPoiNearActivity nearActivity;

    public PoiNearDelegate(SAPoiNearActivity activity) {
        super(activity, activity.getPoiTitle());
        this.nearActivity = activity;
        loadData();
    }

    public void loadData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("offset", 0);
        params.put("limit", PAGE_SIZE);
        params.put("cityId", nearActivity.getCityId());
        params.put("lat", nearActivity.getLat());
        params.put("lng", nearActivity.getLng());
        params.put("sort", SORT_DISTANCE);
        if (nearActivity.getKeywords() != null) {
            params.put("query", nearActivity.getKeywords());
        }
        search(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!nearActivity.isNeedAddPoi()) {
            super.onItemClick(parent, view, position, id);
            return;
        }
        PoiValue value = new PoiValue(pois.get(position).getId());
        value.poiFrom = 2;
        value.title = pois.get(position).getName();
        PoiMainFragment.from(nearActivity, value, PoiMainFragment.INTENT_REQUEST_CODE_FOR_ADD_SPOT);
    }
}
