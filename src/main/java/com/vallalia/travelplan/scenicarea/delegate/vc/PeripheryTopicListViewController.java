package com.vallalia.travelplan.scenicarea.delegate.vc;

import com.vallalia.travelplan.scenicarea.control.activity.SaPeripheryTopicListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The places of one topic around a city (poi/search by the screen's city and its topic, the parent id).
 */
public class PeripheryTopicListViewController extends SaPoiListViewController {
    private final SaPeripheryTopicListActivity topicActivity;

    public PeripheryTopicListViewController(SaPeripheryTopicListActivity activity) {
        super(activity, activity.getTitleText());
        this.topicActivity = activity;
        refresh();
    }

    public void refresh() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("offset", 0);
        params.put("limit", PAGE_SIZE);
        params.put("cityId", topicActivity.getCityId());
        params.put("topicId", topicActivity.getParentId());
        search(params);
    }
}
