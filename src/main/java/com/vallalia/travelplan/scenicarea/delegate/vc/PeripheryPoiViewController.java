package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.scenicarea.control.activity.SaPeripheryPoiActivity;
import com.vallalia.travelplan.scenicarea.model.bean.PoiFilterBean;
import com.vallalia.travelplan.scenicarea.view.SaPeripheryHotTopicView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The places around a city or a point (poi/search around the screen's coordinate, nearest first),
 * of the chosen topic; the first filter entry is "no limit". Above the list: the city's hot topics
 * (a tile opens the topic's places) and a bar of the topic filters (a tapped one narrows the list).
 */
public class PeripheryPoiViewController extends SaPoiListViewController {
    private final SaPeripheryPoiActivity peripheryActivity;
    private final LinearLayout filterBar;
    private List<PoiFilterBean> filters;
    private PoiFilterBean selectedFilter;

    public PeripheryPoiViewController(SaPeripheryPoiActivity activity) {
        super(activity, activity.getTitleText());
        this.peripheryActivity = activity;
        ViewGroup root = (ViewGroup) listView.getParent();
        SaPeripheryHotTopicView hotTopicView = new SaPeripheryHotTopicView(activity);
        root.addView(hotTopicView, root.indexOfChild(listView));
        filterBar = new LinearLayout(activity);
        root.addView(filterBar, root.indexOfChild(listView));
        hotTopicView.setData(activity.getCityId(), activity.getTitleText());
    }

    public void setFilters(List<PoiFilterBean> filters) {
        this.filters = filters;
        this.selectedFilter = filters == null || filters.isEmpty() ? null : filters.get(0);
    }

    public void onHeaderRefresh() {
        showFilters();
        refresh();
    }

    /**
     * One entry a filter, the chosen one selected.
     */
    private void showFilters() {
        filterBar.removeAllViews();
        for (int i = 0; filters != null && i < filters.size(); i++) {
            final PoiFilterBean filter = filters.get(i);
            TextView entry = new TextView(activity);
            entry.setText(filter.getName());
            entry.setPadding(16, 8, 16, 8);
            entry.setSelected(filter == selectedFilter);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFilter = filter;
                    onHeaderRefresh();
                }
            });
            filterBar.addView(entry);
        }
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
