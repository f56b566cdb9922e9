/*
 * Runs the plan searches of a destination screen and reports every answer to one ResultListener,
 * which the constructor takes and release() drops. The paged search keeps offset, the count of
 * rows already received, so each further search asks for the page after them. Plans, elite plans,
 * explore results and albums each number their requests, so only the newest answer of a kind
 * reaches the listener. All requests share one CompositeSubscription that cancel() empties. distId
 * is set by loadCityFacets or loadDestination and the scope by setSearchScope, and later album and
 * search calls read them, so those calls should come first.
 */
package com.vallalia.travelplan.presenter;

import android.text.TextUtils;

import com.vallalia.travelplan.callback.OnCityDetailReadyListener;
import com.vallalia.travelplan.model.DcSearchResult;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.ExploreModule;
import com.vallalia.travelplan.network.api.result.BookFacetResult;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.network.api.result.CityAlbumListResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaCountryDetailBean;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The plan search of a destination screen over the backend: book/search for pages of plans
 * (PAGE_SIZE at a time, the next page from the offset reached), book/facet for the filter values,
 * explore/search, city/albumList and city/search. Each answer is told to the ResultListener under
 * every name the destination screens use.
 */
public class DefaultSearchLoader implements SearchLoader {

    /**
     * Rows asked for per page of plans. It is also the divisor that turns an offset into a page
     * index, and the number of albums asked for.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Null after release(). Every callback checks it before use, so answers that arrive later are
     * ignored.
     */
    private ResultListener listener;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Rows received so far in the current paged search. It is sent as the next page's offset, and
     * reset() or a refresh search moves it back to 0.
     */
    private int offset;
    /**
     * This counter and the next three are each bumped once per request of their kind. An answer
     * whose captured number no longer matches belongs to a superseded request and is dropped.
     */
    private int queryId;
    private int smartQueryId;
    private int exploreQueryId;
    private int albumQueryId;
    /**
     * City id sent by loadAlbums. It stays 0 until loadCityFacets or loadDestination sets it.
     */
    private int distId;
    /**
     * Both are set by setSearchScope. scopeName stands in for an empty destination in the search
     * and explore requests, and scope is sent as the scope parameter.
     */
    private String scopeName;
    private String scope;

    public DefaultSearchLoader(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        // Cancel first so no running request calls back, then drop the listener so nothing later
        // reaches it.
        cancel();
        listener = null;
    }

    @Override
    public void reset() {
        // Only the page position is cleared, so the next search without refresh asks from offset 0
        // again.
        offset = 0;
    }

    @Override
    public void cancel() {
        // A CompositeSubscription that has been unsubscribed unsubscribes anything added to it
        // later. A fresh one is therefore needed for requests made after cancel() to run.
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void setSearchScope(String name, String scope) {
        this.scopeName = name;
        this.scope = scope;
    }

    @Override
    public void loadCityFacets(int cityId, String cityName, boolean abroad) {
        // Remembered for a later loadAlbums.
        this.distId = cityId;
        loadFacets(abroad);
    }

    @Override
    public void loadFacet(int distId, String distName, boolean abroad) {
        loadCityFacets(distId, distName, abroad);
    }

    @Override
    public void loadFacets(int distId, String distName, boolean abroad) {
        loadCityFacets(distId, distName, abroad);
    }

    @Override
    public void loadFacets(String month, String days, String dest, String[] distIds, String keyword, String label,
                           String[] poiIds, boolean useFilter, String from) {
        loadFacets(false);
    }

    @Override
    public void loadDefaultFacets() {
        loadFacets(false);
    }

    private void loadFacets(boolean abroad) {
        // The facet request sends only whether the place is abroad (1) or not (0).
        subscriptions.add(HttpMethods.BOOK().postBookFacet(abroad ? 1 : 0)
                .compose(RxSchedulers.<BookFacetResult>ioToMain())
                .subscribe(new Action1<BookFacetResult>() {
                    @Override
                    public void call(BookFacetResult result) {
                        if (listener != null) {
                            listener.onFacetResult(result);
                            listener.onFacetLoaded(result);
                        }
                    }
                }, new ErrorAction(this)));
    }

    @Override
    public void search(final boolean refresh, String month, String days, String dest, String[] distIds,
                       String[] poiIds, String keyword, List<BookFacetResult.PlanFacetValue> values, boolean smart,
                       String from) {
        if (refresh) {
            offset = 0;
        }
        // The id and the page start are captured now. The callbacks compare id with queryId, and
        // the new offset is counted from pageOffset rather than from a field that a later search
        // may already have changed.
        final int id = ++queryId;
        final int pageOffset = offset;
        Map<String, String> params = params(month, days, dest, distIds, poiIds, keyword, label(values), from);
        // For the second page after a first answer of 20 rows, this sends offset 20 and limit 20.
        params.put("offset", String.valueOf(pageOffset));
        params.put("limit", String.valueOf(PAGE_SIZE));
        if (listener != null) {
            listener.onLoadStart();
            listener.onLoadStateChanged(true);
            listener.onLoadingChanged(true);
            listener.onSearchStateChanged(refresh);
            // The full loading view shows only for a fresh first page, not while a further page is
            // loading.
            if (refresh && pageOffset == 0) {
                listener.showLoading();
                listener.showLoadingState();
            }
        }
        subscriptions.add(HttpMethods.BOOK().postBookSearch(params)
                .compose(RxSchedulers.<BookSearchResult>ioToMain())
                .subscribe(new Action1<BookSearchResult>() {
                    @Override
                    public void call(BookSearchResult result) {
                        // an answer to a search asked again since is dropped: the later one's answer shows
                        if (listener == null || id != queryId) {
                            return;
                        }
                        // A null answer or a null list counts as 0 rows, so offset stays where the
                        // page began.
                        int count = result == null || result.list == null ? 0 : result.list.size();
                        // Example: pageOffset 20 and 15 rows give offset 35, and the next page
                        // then starts at 35.
                        offset = pageOffset + count;
                        boolean first = pageOffset == 0;
                        // Empty only when the first page has no rows. An empty later page just
                        // means the end of the list.
                        boolean empty = first && count == 0;
                        int total = result == null ? 0 : result.totalCount;
                        listener.onSearchResult(empty, count, result, id);
                        listener.appendSearchResult(first, id, result, offset);
                        listener.onPagedResult(first, empty ? 0 : 1, result, offset);
                        // Page index by integer division: pageOffset 40 gives page 2, and
                        // pageOffset 35 gives page 1.
                        listener.onPageLoaded(false, pageOffset / PAGE_SIZE, result, total);
                        // The loading state is closed before the no-data calls.
                        finished(refresh);
                        if (empty) {
                            listener.onNoData();
                            listener.onDataEmpty();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only the newest search reports a failure. offset is unchanged, so a
                        // retry asks for the same page again.
                        if (listener != null && id == queryId) {
                            listener.onLoadFailed();
                            finished(refresh);
                        }
                    }
                }));
    }

    /**
     * Turns off every loading, refresh, pull and push indicator and shows the content. Callers
     * must already have checked that listener is not null.
     */
    private void finished(boolean refresh) {
        listener.onLoadFinished();
        listener.onLoadStateChanged(false);
        listener.onLoadingChanged(false);
        listener.onRefreshStateChanged(false);
        listener.onRefreshingChanged(false);
        listener.onPullStateChanged(false);
        listener.onPushStateChanged(false);
        listener.onSearchFinished(refresh);
        listener.showContent();
        listener.showContentState();
    }

    @Override
    public void searchPlans(boolean refresh, String month, String days, String dest, String[] distIds,
                            String[] poiIds, String keyword, List<BookFacetResult.PlanFacetValue> values,
                            boolean smart, String from) {
        search(refresh, month, days, dest, distIds, poiIds, keyword, values, smart, from);
    }

    @Override
    public void searchSmart(String month, String days, String dest, String[] distIds, String keyword, String label,
                            String[] poiIds, boolean smart, String from) {
        Map<String, String> params = params(month, days, dest, distIds, poiIds, keyword, label, from);
        // Always the first page, limited to elite plans by isElite.
        params.put("offset", "0");
        params.put("limit", String.valueOf(PAGE_SIZE));
        params.put("isElite", "1");
        // This request has its own counter, so it neither drops nor is dropped by the paged
        // search, and it leaves offset untouched.
        final int id = ++smartQueryId;
        subscriptions.add(HttpMethods.BOOK().postBookSearch(params)
                .compose(RxSchedulers.<BookSearchResult>ioToMain())
                .subscribe(new Action1<BookSearchResult>() {
                    @Override
                    public void call(BookSearchResult result) {
                        if (listener != null && id == smartQueryId) {
                            boolean empty = result == null || result.list == null || result.list.isEmpty();
                            listener.onHorizontalResult(empty, result);
                            listener.applyHorizontalItems(false, result);
                            listener.showSearchResult(true, result);
                            listener.appendSearchResult(true, result);
                        }
                    }
                }, new ErrorAction(this)));
    }

    @Override
    public void searchExplore(String month, String days, String dest, String[] distIds, String keyword, String tag,
                              String[] poiIds, boolean refresh, int limit, String from) {
        // the place searched: the destination, else the list's scope, else the keyword (the country page's name)
        String place = !TextUtils.isEmpty(dest) ? dest : !TextUtils.isEmpty(scopeName) ? scopeName : keyword;
        // Only the newest explore request is delivered.
        final int id = ++exploreQueryId;
        subscriptions.add(HttpMethods.getInstance().createModule(ExploreModule.class)
                .postExploreSearch(0, tag, limit, 0, 0, place, place, from)
                .compose(RxSchedulers.<DcSearchResult>ioToMain())
                .subscribe(new Action1<DcSearchResult>() {
                    @Override
                    public void call(DcSearchResult result) {
                        if (listener != null && id == exploreQueryId) {
                            listener.onExploreResult(result);
                            listener.onDcSearchResult(result);
                            listener.prependExploreResults(result);
                            listener.onExploreLoaded(result);
                        }
                    }
                }, new ErrorAction(this)));
    }

    @Override
    public void loadAlbums(String distName, String from) {
        final int id = ++albumQueryId;
        // Uses the distId last stored by loadCityFacets or loadDestination, and asks for PAGE_SIZE
        // albums from the start.
        subscriptions.add(HttpMethods.CITY().postCityAlbumList(distId, "", 0, PAGE_SIZE, 0, 0, distName, from)
                .compose(RxSchedulers.<CityAlbumListResult>ioToMain())
                .subscribe(new Action1<CityAlbumListResult>() {
                    @Override
                    public void call(CityAlbumListResult result) {
                        if (listener != null && id == albumQueryId) {
                            listener.onAlbumResult(result);
                            listener.onCityAlbumLoaded(result);
                            listener.appendAlbums(result);
                            listener.onAlbumLoaded(result);
                        }
                    }
                }, new ErrorAction(this)));
    }

    @Override
    public void loadDestination(int distId, String from) {
        // Stored before the request so that a following loadAlbums uses this city.
        this.distId = distId;
        subscriptions.add(HttpMethods.CITY().postCitySearch(distId, 0, PAGE_SIZE, from)
                .compose(RxSchedulers.<SaCountryDetailBean>ioToMain())
                .subscribe(new Action1<SaCountryDetailBean>() {
                    @Override
                    public void call(SaCountryDetailBean detail) {
                        // The detail reaches only a listener that also implements
                        // OnCityDetailReadyListener. A null listener fails the instanceof check,
                        // so nothing is called after release().
                        if (listener instanceof OnCityDetailReadyListener) {
                            ((OnCityDetailReadyListener) listener).onCountryDetailLoaded(detail);
                        }
                    }
                }, new ErrorAction(this)));
    }

    /** The chosen facet values' ids, comma separated; null when none is chosen. */
    static String label(List<BookFacetResult.PlanFacetValue> values) {
        if (values == null || values.isEmpty()) {
            return null;
        }
        // Example: ids "3", "" and "7" give "3,7". If every value is null or has an empty id, the
        // result is null too.
        StringBuilder builder = new StringBuilder();
        for (BookFacetResult.PlanFacetValue value : values) {
            if (value != null && !TextUtils.isEmpty(value.id)) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(value.id);
            }
        }
        return builder.length() == 0 ? null : builder.toString();
    }

    private Map<String, String> params(String month, String days, String dest, String[] distIds, String[] poiIds,
                                       String keyword, String label, String from) {
        // put leaves out null or empty values, so the backend sees no key rather than an empty
        // one.
        Map<String, String> params = new HashMap<String, String>();
        put(params, "month", month);
        put(params, "days", days);
        // An empty destination falls back to the scope name set by setSearchScope.
        put(params, "dest", !TextUtils.isEmpty(dest) ? dest : scopeName);
        put(params, "distIds", join(distIds));
        put(params, "poiIds", join(poiIds));
        put(params, "keyword", keyword);
        put(params, "label", label);
        put(params, "scope", scope);
        put(params, "from", from);
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    private static String join(String[] values) {
        // A null array gives null. An empty array, or one holding only empty strings, gives "",
        // and put skips both. Example: {"12", null, "5"} gives "12,5".
        if (values == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(value);
            }
        }
        return builder.toString();
    }

    /** A failed side request (facets, explore, albums, detail) only ends the loading state. */
    static class ErrorAction implements Action1<Throwable> {
        private final DefaultSearchLoader loader;

        ErrorAction(DefaultSearchLoader loader) {
            this.loader = loader;
        }

        @Override
        public void call(Throwable throwable) {
            // The error is only printed. No listener method is called, so the screen keeps its
            // current state.
            throwable.printStackTrace();
        }
    }
}
