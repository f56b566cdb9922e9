package com.vallalia.travelplan.scenicarea.delegate.vc;

import com.vallalia.travelplan.scenicarea.control.activity.SAPoiNearActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The places near a point (poi/search around the screen's latitude and longitude, nearest first),
 * narrowed to the screen's keywords and city.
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
}
