package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.model.DcSearchResult;
import com.vallalia.travelplan.network.api.result.BookFacetResult;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.network.api.result.CityAlbumListResult;

/**
 * Told by a DefaultSearchLoader (and its DefaultSearchController) of the plan search of a
 * destination screen: loading started or ended, a page of plans, the facets (filter values), the
 * explore entries and the albums. The destination screens (the DEST tab, the book list, the country
 * and the POI search pages) each take these under their own names, so every form is told and a
 * screen answers the ones it knows; the rest do nothing.
 */
public interface ResultListener {

    /* loading state */

    default void onLoadStart() {
    }

    default void onLoadFinished() {
    }

    default void onLoadStateChanged(boolean loading) {
    }

    default void onLoadingChanged(boolean loading) {
    }

    default void onRefreshStateChanged(boolean refreshing) {
    }

    default void onRefreshingChanged(boolean refreshing) {
    }

    default void onPullStateChanged(boolean pulling) {
    }

    default void onPushStateChanged(boolean pushing) {
    }

    default void showLoading() {
    }

    default void showLoadingState() {
    }

    default void showContent() {
    }

    default void showContentState() {
    }

    default void onSearchStateChanged(boolean resultOrFilter) {
    }

    default void onSearchFinished(boolean refresh) {
    }

    default void onLoadFailed() {
    }

    default void onNoData() {
    }

    default void onDataEmpty() {
    }

    /** Which empty view the list shows when a search finds nothing. */
    default int getEmptyViewType() {
        return 0;
    }

    /* a page of plans: refresh (first page), the page or offset, the answer, the total */

    default void onSearchResult(boolean emptyResult, int count, BookSearchResult result, int queryId) {
    }

    default void appendSearchResult(boolean refresh, int sendDate, BookSearchResult result, int offset) {
    }

    default void appendSearchResult(boolean refresh, BookSearchResult result) {
    }

    default void showSearchResult(boolean refresh, BookSearchResult result) {
    }

    default void onPagedResult(boolean isFirstPage, int state, BookSearchResult result, int nextOffset) {
    }

    default void onPageLoaded(boolean showHotRec, int page, BookSearchResult data, int totalCount) {
    }

    /** The "smart" (recommended) plans shown across the list's top. */
    default void onHorizontalResult(boolean emptyResult, BookSearchResult result) {
    }

    default void applyHorizontalItems(boolean showHotRec, BookSearchResult horizontalData) {
    }

    /* facets */

    default void onFacetResult(BookFacetResult facet) {
    }

    default void onFacetLoaded(BookFacetResult facet) {
    }

    /* explore entries */

    default void onExploreResult(DcSearchResult result) {
    }

    default void onDcSearchResult(DcSearchResult result) {
    }

    default void prependExploreResults(DcSearchResult result) {
    }

    default void onExploreLoaded(DcSearchResult result) {
    }

    /* albums */

    default void onAlbumResult(CityAlbumListResult result) {
    }

    default void onCityAlbumLoaded(CityAlbumListResult result) {
    }

    default void appendAlbums(CityAlbumListResult result) {
    }

    default void onAlbumLoaded(CityAlbumListResult result) {
    }
}
