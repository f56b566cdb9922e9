package com.vallalia.travelplan.scenicarea.delegate.vc;

import com.vallalia.travelplan.scenicarea.control.activity.SaPeripheryPoiActivity;
import com.vallalia.travelplan.scenicarea.model.bean.PoiFilterBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The places around a city or a point (poi/search around the screen's coordinate, nearest first),
 * of the chosen topic; the first filter entry is "no limit".
 */
public class PeripheryPoiViewController extends SaPoiListViewController {
    static final int SORT_DISTANCE = 1;

    private final SaPeripheryPoiActivity peripheryActivity;
    private List<PoiFilterBean> filters;
    private PoiFilterBean selectedFilter;

    public PeripheryPoiViewController(SaPeripheryPoiActivity activity) {
        super(activity, activity.getTitleText());
        this.peripheryActivity = activity;
    }

    public void setFilters(List<PoiFilterBean> filters) {
        this.filters = filters;
        this.selectedFilter = filters == null || filters.isEmpty() ? null : filters.get(0);
    }

    public void onHeaderRefresh() {
        refresh();
    }

    public void refresh() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("offset", 0);
        params.put("limit", PAGE_SIZE);
        params.put("cityId", peripheryActivity.getCityId());
        params.put("lat", peripheryActivity.getLatitude());
        params.put("lng", peripheryActivity.getLongitude());
        params.put("sort", SORT_DISTANCE);
        if (selectedFilter != null && selectedFilter.getType() != -10) {
            params.put("type", selectedFilter.getType());
        }
        search(params);
    }
}
