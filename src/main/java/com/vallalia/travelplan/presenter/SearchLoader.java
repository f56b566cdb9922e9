package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.network.api.result.BookFacetResult;

import java.util.List;

/**
 * Loads the plan search of a destination screen (plans, facets, explore entries, albums) and
 * reports to its ResultListener. The destination screens name the same requests differently; each
 * form is here.
 */
public interface SearchLoader {

    void release();

    /** Forgets the pages loaded so far; the next search starts at the first page. */
    void reset();

    /** Drops the requests under way; their answers reach no one. */
    void cancel();

    /** The destination searched in: its name and the kind of scope ("city", ...). */
    void setSearchScope(String name, String scope);

    /** Facets of a destination (abroad ones differ). */
    void loadCityFacets(int cityId, String cityName, boolean abroad);

    void loadFacet(int distId, String distName, boolean abroad);

    void loadFacets(int distId, String distName, boolean abroad);

    void loadFacets(String month, String days, String dest, String[] distIds, String keyword, String label,
                    String[] poiIds, boolean useFilter, String from);

    void loadDefaultFacets();

    /**
     * A page of plans: refresh starts at the first page, else the next one; month/days, the
     * destination (name, ids), POI ids, keyword, the chosen facet values.
     */
    void search(boolean refresh, String month, String days, String dest, String[] distIds, String[] poiIds,
                String keyword, List<BookFacetResult.PlanFacetValue> values, boolean smart, String from);

    void searchPlans(boolean refresh, String month, String days, String dest, String[] distIds, String[] poiIds,
                     String keyword, List<BookFacetResult.PlanFacetValue> values, boolean smart, String from);

    /** The recommended ("smart") plans for the chosen filter, shown across the list's top. */
    void searchSmart(String month, String days, String dest, String[] distIds, String keyword, String label,
                     String[] poiIds, boolean smart, String from);

    /** Explore entries (things to do) for the destination. */
    void searchExplore(String month, String days, String dest, String[] distIds, String keyword, String tag,
                       String[] poiIds, boolean refresh, int limit, String from);

    /** The destination's albums. */
    void loadAlbums(String distName, String from);

    /** The country page's detail (reported to an OnCityDetailReadyListener screen). */
    void loadDestination(int distId, String from);
}
