package com.vallalia.travelplan.view;

import com.vallalia.travelplan.discovery.control.bean.DCAdBean;
import com.vallalia.travelplan.model.DcPlayLocalResult;
import com.vallalia.travelplan.model.DcSearchResult;
import com.vallalia.travelplan.model.DcTagResult;

/**
 * Answers of the discover presenter: the feed (explore/search), the local play list
 * (explore/local), the carousel ads and the filter tags (explore/facet).
 */
public interface DiscoverView {
    void onSuccExploreSearch(DcSearchResult data);

    void onFailedExploreSearch();

    void onSuccExploreLocal(DcPlayLocalResult data);

    void onFailedExploreLocal();

    void onSuccAdList(DCAdBean data);

    void onFailedAdList();

    void onSuccFilterTag(DcTagResult tag);

    void onFailedFilterTag();
}
