/*
 * Turns each loaded topic into a PoiFilterBean appended to the activity's filter list, copying its
 * name, type and count. Then it asks the presenter to refresh from the top, so the places load
 * after the filters are in place.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import com.vallalia.travelplan.scenicarea.delegate.dc.SaPeripheryTopicDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.PeripheryFilterBean;
import com.vallalia.travelplan.scenicarea.model.bean.PoiFilterBean;

import java.util.List;

/**
 * The topics around the city arrived: each becomes a filter after "no limit", then the places
 * load.
 */
final class PeripheryTopicListener implements SaPeripheryTopicDelegateDC.TopicListener {
    private final SaPeripheryPoiActivity activity;

    PeripheryTopicListener(SaPeripheryPoiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopicsLoaded(List<PeripheryFilterBean> topics) {
        // Topics are appended in the order given. An empty list adds nothing but still starts the
        // load; a null list throws here.
        for (PeripheryFilterBean topic : topics) {
            PoiFilterBean filter = new PoiFilterBean();
            filter.setName(topic.name);
            filter.setType(topic.type);
            filter.setCount(topic.count);
            activity.getFilters().add(filter);
        }
        // Runs only once every topic has been added.
        activity.presenter.onHeaderRefresh();
    }
}
