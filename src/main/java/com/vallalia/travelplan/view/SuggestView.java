/*
 * The presenter of the destination search screen reads the search context from it (suggest type,
 * city id and type, mode flags, the activity) and gives it commands: close the page, open a list
 * screen, or show results, suggestions and hot queries. The open methods pass the keywords or city
 * and an apiFrom string, and the result methods pass a from string.
 */
package com.vallalia.travelplan.view;

import android.app.Activity;
import android.content.Context;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityDetailBean;
import com.vallalia.travelplan.travelplan.model.bean.DestSearchResult;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

import java.util.List;

/**
 * The destination search screen as its presenter drives it.
 */
public interface SuggestView {

    int getSuggestType();

    int getCityId();

    int getCityType();

    boolean isSelect();

    boolean isHomeSearch();

    boolean isEnableSwitchTarget();

    Activity getActivity();

    Context getContext2();

    void setKeywords(String keyword);

    void closePage();

    /**
     * Only this open method takes the activity to start from as an argument.
     */
    void openDestList(DtBaseActivity activity, String keywords, int type);

    void openAlbumList(int cityId, String cityName, boolean isAbroad, String apiFrom);

    void openTopAlbumList(int cityId, boolean isAbroad, String apiFrom);

    void openBestPathList(int cityId, String cityName, String apiFrom);

    void openPoiList(String keywords, String apiFrom);

    void openPoiListForCity(int cityId, String keyword, String apiFrom);

    void onSearchResult(DestSearchResult result, String from);

    void onCityDetailSelected(SaCityDetailBean city, String from);

    /**
     * Suggestions and hot queries are both lists of SuggestBean, so one item type fills both
     * displays.
     */
    void showSuggestions(List<SuggestBean> suggestions);

    void showHotQueries(List<SuggestBean> hotQueries);
}
