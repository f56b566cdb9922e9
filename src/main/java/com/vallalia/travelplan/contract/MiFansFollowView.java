package com.vallalia.travelplan.contract;

import android.view.View;

import com.vallalia.travelplan.model.MiFriendResult;

import java.util.List;

/**
 * The fans / follows / visitors / user search screen as its presenter sees it.
 */
public interface MiFansFollowView {

    /**
     * Refreshes the tab labels with the current counts; null keeps the selected tab.
     */
    void setSelectedText(View selectedView);

    void showFansList(List<MiFriendResult> fansList, boolean isLoadMore);

    void showFollowList(List<MiFriendResult> followList, boolean isLoadMore);

    void showVisitorList(List<MiFriendResult> visitorList, boolean isLoadMore);

    /**
     * dataType is "fans", "follow", "visitor" or "query".
     */
    void showNoData(String dataType);

    void showNetFail();

    void notifyDataSetChanged();

    /**
     * The user whose lists are shown; null or empty for the logged-in user.
     */
    String getListUserId();

    String getQuery();

    Boolean isFromMi();
}
