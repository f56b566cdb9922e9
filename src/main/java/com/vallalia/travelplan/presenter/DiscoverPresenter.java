package com.vallalia.travelplan.presenter;

/**
 * Loads the discover feed for DcDiscoverFragment: the feed pages, the local play list, the header
 * carousel and the filter tags. Answers go to the fragment's DiscoverView methods.
 */
public interface DiscoverPresenter {
    void loadDiscoverList();

    void loadExploreLocal();

    void loadHeaderData();

    void loadFilterTags();

    void setOffset(long offset);

    void setTag(String tag);

    String getFrom();

    void setFrom(String from);

    void release();
}
