/*
 * This is the contract between the destination search screen and its presenter: loading hot
 * queries and typed suggestions, running a search, opening a city or a picked suggestion, and
 * release to detach from the screen.
 */
package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

/**
 * What the destination search screen asks of its presenter.
 */
public interface SuggestPresenter {

    void loadHotQueries();

    void loadSuggestions(String query);

    void search(String keyword, String from);

    void loadCityDetail(SAHotCityBean city, String from);

    void openSuggestion(SuggestBean suggest, String from);

    void release();
}
