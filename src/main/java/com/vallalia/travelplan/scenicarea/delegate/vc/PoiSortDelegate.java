/*
 * Lists a city's places of one POI type from poi/search, optionally narrowed by a keyword, a
 * position, excluded ids and a chosen tag filter. Nothing loads on construction: the screen calls
 * loadData, onHeaderRefresh or loadFilters, which all send the same request built from the current
 * keyword and selected filter. The first answer with extra entries fills the screen's city
 * filters, and clearFilters empties them so a later answer fills them again.
 */
package com.vallalia.travelplan.scenicarea.delegate.vc;

import com.vallalia.travelplan.network.api.result.PoiSearchResult;
import com.vallalia.travelplan.scenicarea.control.activity.SAPOISortActivity;
import com.vallalia.travelplan.scenicarea.model.bean.PoiFilterBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The places of a city of one kind (poi/search by the screen's city, POI type and keyword),
 * narrowed by the chosen filter. The city filters of the screen are filled from the answer's extra
 * entries.
 */
public class PoiSortDelegate extends SaPoiListViewController {
    private final SAPOISortActivity sortActivity;
    private PoiFilterBean selectedFilter;
    private String keyword;

    public PoiSortDelegate(SAPOISortActivity activity) {
        super(activity, activity.getPoiTitle());
        this.sortActivity = activity;
        // Starts from the screen's keywords; setKeyword replaces it, and null drops the query from
        // the next request.
        this.keyword = activity.getKeywords();
    }

    public void clearFilters() {
        sortActivity.getCityFilters().clear();
        sortActivity.getCategoryFilters().clear();
    }

    public void setSelectedFilter(PoiFilterBean filter) {
        this.selectedFilter = filter;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void onHeaderRefresh() {
        loadData();
    }

    public void loadFilters() {
        loadData();
    }

    public void loadData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("offset", 0);
        params.put("limit", PAGE_SIZE);
        params.put("cityId", sortActivity.getCityId());
        params.put("type", sortActivity.getPoiType());
        // The position goes only when both values are non-zero: lat 0 with lng 116.4 sends
        // neither.
        if (sortActivity.getLat() != 0 && sortActivity.getLng() != 0) {
            params.put("lat", sortActivity.getLat());
            params.put("lng", sortActivity.getLng());
        }
        if (keyword != null) {
            params.put("query", keyword);
        }
        if (sortActivity.getExcludeId() != null) {
            params.put("exclude_list", sortActivity.getExcludeId());
        }
        // A filter of type -10 sends no tag, the same as no filter at all.
        if (selectedFilter != null && selectedFilter.getType() != -10) {
            params.put("tag", selectedFilter.getName());
        }
        search(params);
    }

    @Override
    protected void onLoaded(PoiSearchResult result) {
        // Runs after every answer, and with null after a failure. City filters are filled only
        // while empty, so later answers, such as after a tag change, leave them alone. Each extra
        // becomes one filter, with its id as the type.
        if (result == null || result.extraList == null || !sortActivity.getCityFilters().isEmpty()) {
            return;
        }
        for (PoiSearchResult.Extra extra : result.extraList) {
            PoiFilterBean filter = new PoiFilterBean();
            filter.setName(extra.name);
            filter.setType(extra.id);
            sortActivity.getCityFilters().add(filter);
        }
    }
}
