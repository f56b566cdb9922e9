package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.network.api.result.BookFacetResult;
import com.vallalia.travelplan.view.DtFilterBar;

import java.util.List;

/**
 * Told by a DefaultSearchController of what happens on a destination screen's plan list: a plan
 * tapped, a filter submitted, the filter bar placed, the title bar to update. Like ResultListener
 * every screen's form is told; a screen answers the ones it knows.
 */
public interface CityDetailListener {

    /* a plan of the list was tapped */

    default void onPlanItemClick(PlanItemBean item) {
    }

    default void onItemSelected(PlanItemBean item) {
    }

    default void openItem(PlanItemBean item) {
    }

    default void onPoiClicked(PlanItemBean item) {
    }

    /* a filter was submitted: (re)search with the month range / days and the chosen values */

    default void onFilterSearch(boolean suppressMasker, String startMonth, String endMonth,
                                List<BookFacetResult.PlanFacetValue> values, String clickFilterId) {
    }

    default void onFilterChanged(boolean notify, String month, String days,
                                 List<BookFacetResult.PlanFacetValue> values, String selectedTagValues) {
    }

    default void onFilterSubmitted(boolean resultOrFilter, String date, String days,
                                   List<BookFacetResult.PlanFacetValue> values, String sortValue) {
    }

    /* the filter bar moved with the list */

    default void onFilterBarChanged(DtFilterBar filterBar) {
    }

    default void onFilterBarSelected(DtFilterBar filterBar) {
    }

    default void updateStickyOffset(DtFilterBar filterBar) {
    }

    default void updateFilterBarOffset(DtFilterBar filterBar) {
    }

    /* title bar */

    default void onTitleBarChangeRequired(boolean scrollingDown) {
    }

    default void onPullEnterCityRequired(boolean scrollingDown) {
    }

    default void updateTitleBar() {
    }

    default void resetTitle() {
    }

    default void hideDockBars() {
    }

    default void initSearchBar() {
    }

    /** Height over the list the filter bar keeps clear of (the title bar). */
    default int getExtraOffset() {
        return 0;
    }

    default int getTitleHeight() {
        return 0;
    }

    /** The screen the search is made from (0 the POI search page). */
    default int getPageSource() {
        return 0;
    }
}
