package com.vallalia.travelplan.listener;

/**
 * Answer of the hot query request of the search page, for the city it was asked for.
 */
public interface HotQueryListener<T> {
    void destRecommendNetworkRequestHotQuerySuccess(T result, Integer cityID);

    void destRecommendNetworkRequestHotQueryError(int error, Integer cityID);
}
