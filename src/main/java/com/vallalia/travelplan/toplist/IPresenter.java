package com.vallalia.travelplan.toplist;

/**
 * Loads the top lists (smart lists) of a city, a tag, some POIs or a keyword, page by page.
 */
public interface IPresenter {
    IPresenter setCityId(int cityId);

    IPresenter setCityName(String cityName);

    IPresenter setPoiIds(String poiIds);

    IPresenter setFrom(String from);

    IPresenter setKeyword(String keyword);

    IPresenter setLabel(String label);

    IPresenter setOffset(int offset);

    void loadTags();

    void loadList();

    void destroy();
}
