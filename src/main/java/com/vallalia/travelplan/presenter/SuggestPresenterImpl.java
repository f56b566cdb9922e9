/*
 * Turns screen events into network calls and hands each answer back to the SuggestView, on the
 * schedulers that RxSchedulers applies. Every request goes into one CompositeSubscription, so
 * release() cancels whatever is still pending and sets the view to null; every callback checks the
 * view for null for that reason. Each keystroke restarts the suggestion request: the previous one
 * is removed, which also unsubscribes it, so a late answer for an older prefix cannot replace
 * newer suggestions. openSuggestion sends a picked item to a screen, to loadCityDetail or to
 * search, and city picks and searches are written to history first.
 */
package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.common.db.impl.search.SearchHistoryBean;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.CityModule;
import com.vallalia.travelplan.network.api.module.SearchModule;
import com.vallalia.travelplan.network.api.module.SuggestModule;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.SuggestDestResult;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityDetailBean;
import com.vallalia.travelplan.travelplan.control.SearchHistoryManager;
import com.vallalia.travelplan.travelplan.model.bean.DestSearchResult;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.SuggestView;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Drives the destination search screen: hot queries (search/hotQuery), suggestions while typing
 * (suggest/dest), the search itself (search/dest) and the city a result points at (city/get).
 * A picked search is kept in the search history.
 */
public class SuggestPresenterImpl implements SuggestPresenter {

    /**
     * The page size asked of suggest/dest: each call returns at most 20 suggestions.
     */
    private static final int SUGGEST_LIMIT = 20;
    /**
     * Sent twice to search/dest, once as the limit after offset 0 and once as the last argument.
     */
    private static final int SEARCH_LIMIT = 20;

    /**
     * Null after release(). Callbacks test it, but the methods that start requests use it
     * directly, so none of them may be called after release().
     */
    private SuggestView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The suggestion request in flight, kept so the next keystroke can cancel it. It is also held
     * in subscriptions, so release() cancels it as well.
     */
    private Subscription suggestSubscription;

    public SuggestPresenterImpl(SuggestView view) {
        this.view = view;
    }

    /**
     * Hot queries are filtered by city only when the id is positive. For example, city id 12 sends
     * 12, while 0 or a negative id sends null, which means no filter.
     */
    private Integer cityFilter() {
        return view.getCityId() > 0 ? Integer.valueOf(view.getCityId()) : null;
    }

    @Override
    public void loadHotQueries() {
        // Repeated calls are not merged. Each call's subscription stays in subscriptions until
        // release().
        subscriptions.add(HttpMethods.getInstance().createModule(SearchModule.class)
                .postSearchHotQueryList(cityFilter())
                .compose(RxSchedulers.<BaseListResult<SuggestBean>>applySchedulers())
                .subscribe(new Action1<BaseListResult<SuggestBean>>() {
                    @Override
                    public void call(BaseListResult<SuggestBean> result) {
                        if (view != null && result != null) {
                            view.showHotQueries(result.list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Without hot queries the header keeps the stored ones.
                    }
                }));
    }

    @Override
    public void loadSuggestions(String query) {
        // Removing it from the composite also unsubscribes it, so the answer for the older query
        // is dropped.
        if (suggestSubscription != null) {
            subscriptions.remove(suggestSubscription);
        }
        // The view's keywords are updated before the request goes out, whatever the request's
        // outcome.
        view.setKeywords(query);
        // Asks for the first page only (limit 20, offset 0) and sends null for the last two
        // arguments. Unlike hot queries, the city id is passed even when it is 0.
        suggestSubscription = HttpMethods.getInstance().createModule(SuggestModule.class)
                .postSuggestDest(query, SUGGEST_LIMIT, 0, view.getSuggestType(), view.getCityId(), null, null)
                .compose(RxSchedulers.<SuggestDestResult>applySchedulers())
                .subscribe(new Action1<SuggestDestResult>() {
                    @Override
                    public void call(SuggestDestResult result) {
                        if (view != null && result != null) {
                            view.showSuggestions(result.getList());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The last suggestions stay on screen.
                    }
                });
        subscriptions.add(suggestSubscription);
    }

    @Override
    public void search(final String keyword, final String from) {
        // History is written before the request, so the keyword is kept even when search/dest
        // fails. The view's suggest type fills both suggestType and searchType.
        view.setKeywords(keyword);
        SearchHistoryBean history = new SearchHistoryBean();
        history.keyword = keyword;
        history.suggestType = view.getSuggestType();
        history.searchType = view.getSuggestType();
        history.searchTime = System.currentTimeMillis();
        SearchHistoryManager.getInstance().addHistory(history);
        // Sends offset 0, the limit, the string "1", and then the city id and the limit a second
        // time.
        subscriptions.add(HttpMethods.getInstance().createModule(SearchModule.class)
                .postSearchDest(keyword, view.getCityId(), view.getSuggestType(), 0, SEARCH_LIMIT, "1",
                        view.getCityId(), SEARCH_LIMIT)
                .compose(RxSchedulers.<DestSearchResult>applySchedulers())
                .subscribe(new Action1<DestSearchResult>() {
                    @Override
                    public void call(DestSearchResult result) {
                        if (view != null) {
                            view.onSearchResult(result, from);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            // A failure reaches the view as a null result with the same from
                            // value, so onSearchResult handles both outcomes and must accept null.
                            view.onSearchResult(null, from);
                        }
                    }
                }));
    }

    @Override
    public void loadCityDetail(SAHotCityBean city, final String from) {
        // city must not be null, because its id and name are read at once. As in search, an error
        // reaches the view as a null detail.
        subscriptions.add(HttpMethods.getInstance().createModule(CityModule.class)
                .postCityGet(city.getId(), city.getName(), from)
                .compose(RxSchedulers.<SaCityDetailBean>applySchedulers())
                .subscribe(new Action1<SaCityDetailBean>() {
                    @Override
                    public void call(SaCityDetailBean detail) {
                        if (view != null) {
                            view.onCityDetailSelected(detail, from);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.onCityDetailSelected(null, from);
                        }
                    }
                }));
    }

    /**
     * A picked suggestion, by its type (suggest/dest's numbering): a city (6) opens that city, a POI
     * (7, 20) its page, a city's hotels (16, 17) or sights (28) their list by the city's name, the
     * sights around a place (18) their list around it, a city's guides (37), top guides (38) and
     * best routes (39) their lists. The search closes behind a list it opened, except the hotel
     * list, whose result closes it. Anything else is searched for by its name. A city or a search
     * is kept in the history.
     */
    @Override
    public void openSuggestion(SuggestBean suggest, String from) {
        // Types not listed here fall to default and become a keyword search on the suggestion's
        // name.
        switch (suggest.getType()) {
            case 6: {
                // A city pick stores the city id in searchId, which a typed search never sets. It
                // then fetches the city through loadCityDetail, whose answer arrives in
                // onCityDetailSelected.
                SearchHistoryBean history = new SearchHistoryBean();
                history.keyword = suggest.getName();
                history.searchId = suggest.getId();
                history.suggestType = suggest.getType();
                history.searchTime = System.currentTimeMillis();
                SearchHistoryManager.getInstance().addHistory(history);
                SAHotCityBean city = new SAHotCityBean();
                city.setId(suggest.getId());
                city.setName(suggest.getName());
                loadCityDetail(city, from);
                break;
            }
            case 7:
            case 20: {
                PoiValue value = new PoiValue(suggest.getId());
                // This branch tags the POI page with a fixed apiFrom value, and the caller's from
                // value is not used.
                value.apiFrom = "poisuggest";
                PoiMainFragment.from(view.getContext2(), value);
                break;
            }
            case 16:
            case 17:
                // view.getActivity() must be a DtBaseActivity, or the cast throws
                // ClassCastException. 2 is the hotel list kind, and unlike the other list branches
                // closePage is not called here.
                view.openDestList((DtBaseActivity) view.getActivity(), suggest.getCityName(), 2);
                break;
            case 18:
                // The suggestion's own id is passed as the place to list around, not its city id.
                view.openPoiListForCity(suggest.getId(), suggest.getCityName(), from);
                view.closePage();
                break;
            case 28:
                view.openDestList((DtBaseActivity) view.getActivity(), suggest.getCityName(), 4);
                view.closePage();
                break;
            case 37:
                view.openAlbumList(suggest.getCityId(), suggest.getCityName(), suggest.isAbroad(), from);
                view.closePage();
                break;
            case 38:
                view.openTopAlbumList(suggest.getCityId(), suggest.isAbroad(), from);
                view.closePage();
                break;
            case 39:
                view.openBestPathList(suggest.getCityId(), suggest.getCityName(), from);
                view.closePage();
                break;
            default:
                // Goes through search, so the name is also written to history and sent to
                // search/dest.
                search(suggest.getName(), from);
                break;
        }
    }

    @Override
    public void release() {
        // clear() unsubscribes every pending request but keeps the composite usable. Callbacks
        // that are already queued see a null view and do nothing.
        subscriptions.clear();
        view = null;
    }
}
