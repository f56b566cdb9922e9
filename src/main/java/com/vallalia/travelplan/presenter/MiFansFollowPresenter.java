package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.model.MiFriendResult;

/**
 * Loads a user's fans, follows, recent visitors and their counts, or the users matching a query,
 * and follows or unfollows a user.
 */
public interface MiFansFollowPresenter {

    void loadCounts();

    void loadFans(boolean isLoadMore);

    void loadFollows(boolean isLoadMore);

    void loadVisitors(boolean isLoadMore);

    void loadQuery(boolean isLoadMore);

    int getFansCount();

    int getFollowCount();

    int getVisitorCount();

    /**
     * Follows the user of the row, or unfollows a user already followed.
     */
    void follow(MiFriendResult friendItem);

    void release();
}
