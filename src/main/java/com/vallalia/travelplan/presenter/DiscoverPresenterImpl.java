/*
 * Fetches the four parts of the discover screen, each with its own request, and reports every
 * outcome to the DiscoverView as a success or a failure call. The feed request reads offset, tag
 * and from at the moment loadDiscoverList runs, so the setters must be called before it to page or
 * filter. Each request's Subscription joins one CompositeSubscription, and release unsubscribes
 * them all, after which no callback reaches the view. Requests are not merged: two calls to the
 * same load send two requests, and both answers are delivered.
 */
package com.vallalia.travelplan.presenter;

import android.content.Context;

import com.vallalia.travelplan.discovery.control.bean.DCAdBean;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.model.DcPlayLocalResult;
import com.vallalia.travelplan.model.DcSearchResult;
import com.vallalia.travelplan.model.DcTagResult;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.ExploreModule;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.DiscoverView;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The discover presenter on the app's API: explore/search for the feed (from the current offset,
 * for the chosen tag), explore/local for the current city, book/carousel for the header and
 * explore/facet for the tags. from is "" until a tag filter is used, then "explore" or "tag".
 */
public class DiscoverPresenterImpl implements DiscoverPresenter {
    /**
     * Page length sent with every explore/search request.
     */
    static final int PAGE_SIZE = 20;
    /**
     * Carousel type and item limit sent to book/carousel for the header.
     */
    static final int CAROUSEL_TYPE = 1;
    static final int CAROUSEL_LIMIT = 5;

    private final Context context;
    private final DiscoverView listener;
    /**
     * Holds each load's Subscription until release; clear() unsubscribes them and leaves the
     * composite usable for loads started afterwards.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Start of the next feed page; it is 0 until setOffset changes it and is never advanced here,
     * so the caller sets it for each page.
     */
    private long offset;
    /**
     * tag and from start empty and never become null, because their setters turn null into "".
     */
    private String tag = "";
    private String from = "";

    public DiscoverPresenterImpl(Context context, DiscoverView listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Asks HttpMethods for the ExploreModule on every call instead of keeping one.
     */
    private ExploreModule explore() {
        return HttpMethods.getInstance().createModule(ExploreModule.class);
    }

    @Override
    public void loadDiscoverList() {
        // Sends the stored offset, tag and from with the page size, two fixed zero values, and
        // both city names LocationManager holds, the located one and the chosen one.
        Subscription s = explore().postExploreSearch(offset, tag, PAGE_SIZE, 0, 0L,
                LocationManager.getInstance().getLocationCityName(), LocationManager.getInstance().getCityName(), from)
                .compose(RxSchedulers.<DcSearchResult>applySchedulers())
                .subscribe(new Action1<DcSearchResult>() {
                    @Override
                    public void call(DcSearchResult result) {
                        // A null answer is handled like a request error, so the success callback
                        // only ever receives a non-null result.
                        if (result == null) {
                            listener.onFailedExploreSearch();
                        } else {
                            listener.onSuccExploreSearch(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailedExploreSearch();
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void loadExploreLocal() {
        // The city id is read from DestCityHelper when the call is made, so a city change before
        // the call changes what is loaded.
        Subscription s = explore().postExploreLocal(DestCityHelper.getCurrentCityId(context))
                .compose(RxSchedulers.<DcPlayLocalResult>applySchedulers())
                .subscribe(new Action1<DcPlayLocalResult>() {
                    @Override
                    public void call(DcPlayLocalResult result) {
                        if (result == null) {
                            listener.onFailedExploreLocal();
                        } else {
                            listener.onSuccExploreLocal(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailedExploreLocal();
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void loadHeaderData() {
        // Goes through HttpMethods.BOOK() instead of the explore module; the last two arguments
        // are fixed values passed as they stand.
        Subscription s = HttpMethods.BOOK().postBookCarousel(CAROUSEL_TYPE, CAROUSEL_LIMIT, 0, "1")
                .compose(RxSchedulers.<DCAdBean>applySchedulers())
                .subscribe(new Action1<DCAdBean>() {
                    @Override
                    public void call(DCAdBean result) {
                        if (result == null) {
                            listener.onFailedAdList();
                        } else {
                            listener.onSuccAdList(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailedAdList();
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void loadFilterTags() {
        // Takes no arguments, so the tag list does not depend on the city or on the chosen filter.
        Subscription s = explore().postExploreFacet()
                .compose(RxSchedulers.<DcTagResult>applySchedulers())
                .subscribe(new Action1<DcTagResult>() {
                    @Override
                    public void call(DcTagResult result) {
                        if (result == null) {
                            listener.onFailedFilterTag();
                        } else {
                            listener.onSuccFilterTag(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailedFilterTag();
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void setOffset(long offset) {
        this.offset = offset;
    }

    @Override
    public void setTag(String tag) {
        // Null becomes "", so the search request never carries a null tag.
        this.tag = tag == null ? "" : tag;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public void setFrom(String from) {
        // Uses the same null-to-empty rule as setTag, so getFrom never returns null.
        this.from = from == null ? "" : from;
    }

    @Override
    public void release() {
        // Unsubscribes any request still running, so its result and error callbacks do not run;
        // call it when the view goes away.
        subscriptions.clear();
    }
}
