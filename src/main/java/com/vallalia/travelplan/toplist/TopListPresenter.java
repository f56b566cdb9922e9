/*
 * Builds book/search and explore/facet requests from the state set through the chained setters,
 * runs them on RxSchedulers' threads and hands the results to a TopListView. Callers set city,
 * label, keyword and offset, then call loadList. Each response ends in onListLoaded followed by
 * onPrefetchRequested, or in onLoadError. Every request's subscription goes into one
 * CompositeSubscription, which destroy clears so pending responses no longer reach the view.
 */
package com.vallalia.travelplan.toplist;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.model.DcTagResult;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.ExploreModule;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.toplist.view.TopListView;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The top list presenter on the app's API: the lists are the type 3 plans of book/search for the
 * screen's city, label, POIs and keyword, PAGE_SIZE from the offset; the tags are those of
 * explore/facet.
 */
public class TopListPresenter implements IPresenter {
    static final int PAGE_SIZE = 10;
    static final int TYPE_SMART = 3;

    private final Context context;
    private final TopListView view;
    /**
     * clear() in destroy unsubscribes the pending requests but leaves the composite usable for
     * later loads.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private int cityId;
    private String cityName;
    private String poiIds;
    private String from;
    private String keyword;
    private String label;
    /**
     * Start index of the next page. The presenter only reads it; the screen advances it through
     * setOffset.
     */
    private int offset;

    public TopListPresenter(Context context, TopListView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public IPresenter setCityId(int cityId) {
        this.cityId = cityId;
        return this;
    }

    @Override
    public IPresenter setCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    @Override
    public IPresenter setPoiIds(String poiIds) {
        this.poiIds = poiIds;
        return this;
    }

    @Override
    public IPresenter setFrom(String from) {
        this.from = from;
        return this;
    }

    @Override
    public IPresenter setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    public IPresenter setLabel(String label) {
        this.label = label;
        return this;
    }

    @Override
    public IPresenter setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Null or empty values are left out of the request instead of being sent as empty parameters.
     */
    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    @Override
    public void loadTags() {
        subscriptions.add(HttpMethods.getInstance().createModule(ExploreModule.class).postExploreFacet()
                .compose(RxSchedulers.<DcTagResult>applySchedulers())
                .subscribe(new Action1<DcTagResult>() {
                    @Override
                    public void call(DcTagResult result) {
                        if (result != null) {
                            view.onTagDataLoaded(result.facetList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Without tags the bar stays empty; the lists still load.
                    }
                }));
    }

    @Override
    public void loadList() {
        // The offset is captured now, so the prefetch check below uses this request's offset even
        // if setOffset runs before the response arrives.
        final int requestOffset = offset;
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(requestOffset));
        params.put("limit", String.valueOf(PAGE_SIZE));
        params.put("type", String.valueOf(TYPE_SMART));
        // A city id of 0 or below means no city, and no distIds is sent.
        if (cityId > 0) {
            params.put("distIds", String.valueOf(cityId));
        }
        putIfSet(params, "city", cityName);
        putIfSet(params, "poiIds", poiIds);
        putIfSet(params, "keyword", keyword);
        putIfSet(params, "label", label);
        putIfSet(params, "from", from);
        subscriptions.add(HttpMethods.BOOK().postBookSearch(params)
                .compose(RxSchedulers.<BookSearchResult>applySchedulers())
                .subscribe(new Action1<BookSearchResult>() {
                    @Override
                    public void call(BookSearchResult result) {
                        // A non-zero errorCode is treated as a failure, the same as a missing
                        // response.
                        if (result == null || result.errorCode != 0) {
                            view.onLoadError();
                            return;
                        }
                        // A null list counts as zero items, so the prefetch check still works.
                        int count = result.list == null ? 0 : result.list.size();
                        view.onListLoaded(result.list, result.totalCount);
                        // More pages exist while offset plus items received is below the total.
                        // Offset 10 with 10 items and total 25 gives 20 < 25, so true; offset 20
                        // with 5 items gives 25, so false.
                        view.onPrefetchRequested(requestOffset + count < result.totalCount);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onLoadError();
                    }
                }));
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }
}
