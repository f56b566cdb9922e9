/*
 * Serves the advanced destination search page with two independent requests. Hot queries for a
 * city go to the view bound with bindRecommend, and keyword suggestions go to the view bound with
 * bindSuggest. A callback whose view is null is skipped, so views should be bound before loading.
 * Only the suggest request is tracked: each new one drops the previous one through clearSuggest
 * and a request number, while hot-query requests run to completion. The log calls go straight to
 * SuggestLogs.
 */
package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.event.DestSuggestNetworkEventListener;
import com.vallalia.travelplan.listener.HotQueryListener;
import com.vallalia.travelplan.model.DestSuggest;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.AppModule.API.CLICK_NAME;
import com.vallalia.travelplan.network.api.module.SearchModule;
import com.vallalia.travelplan.network.api.module.SuggestModule;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

/**
 * Requests of the advanced search page: the hot queries of the current city (search/hotQueryList)
 * for the recommend part, and the suggestions of the typed keyword (suggest/dest) for the suggest
 * part; also the click and suggest logs.
 */
public class DestSearchAdvancePresenter {
    private HotQueryListener<BaseListResult<SuggestBean>> recommendView;
    private DestSuggestNetworkEventListener suggestView;
    private Subscription suggestSubscription;
    /**
     * Counts the suggest requests, so an answer to an older keyword is dropped.
     */
    private int suggestRequestNo;

    /**
     * Returns this so that binding calls can be chained.
     */
    public DestSearchAdvancePresenter bindRecommend(HotQueryListener<BaseListResult<SuggestBean>> view) {
        this.recommendView = view;
        return this;
    }

    public DestSearchAdvancePresenter bindSuggest(DestSuggestNetworkEventListener view) {
        this.suggestView = view;
        return this;
    }

    public void loadRecommend(final int cityId) {
        // Not kept as a subscription, so it cannot be cancelled. cityId is handed back so the view
        // can tell which city an answer belongs to.
        HttpMethods.getInstance().createModule(SearchModule.class).postSearchHotQueryList(cityId)
                .compose(RxSchedulers.<BaseListResult<SuggestBean>>applySchedulers())
                .subscribe(new Subscriber<BaseListResult<SuggestBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (recommendView != null) {
                            // -1 marks a failed request, as distinct from a backend errorCode.
                            recommendView.destRecommendNetworkRequestHotQueryError(-1, cityId);
                        }
                    }

                    @Override
                    public void onNext(BaseListResult<SuggestBean> result) {
                        if (recommendView == null) {
                            return;
                        }
                        // errorCode 0 means success. Any other code goes to the error callback as
                        // is, and a null answer goes there as -1.
                        if (result != null && result.errorCode == 0) {
                            recommendView.destRecommendNetworkRequestHotQuerySuccess(result, cityId);
                        } else {
                            recommendView.destRecommendNetworkRequestHotQueryError(result == null ? -1 : result.errorCode, cityId);
                        }
                    }
                });
    }

    /**
     * Drops a running suggest request; its answer is not shown any more.
     */
    public void clearSuggest() {
        // Bumping the number makes every callback of the older request see a mismatch, in addition
        // to unsubscribing it.
        suggestRequestNo++;
        if (suggestSubscription != null) {
            suggestSubscription.unsubscribe();
            suggestSubscription = null;
        }
    }

    public void requestSuggest(final String keyword, Integer cityId, String cityName, String locateName, int type, String from) {
        clearSuggest();
        // Captured after clearSuggest, so only this request matches until the next call.
        final int requestNo = suggestRequestNo;
        suggestSubscription = HttpMethods.getInstance().createModule(SuggestModule.class)
                .postSuggestDest(keyword, cityId, cityName, locateName, type, from)
                .compose(RxSchedulers.<BaseListResult<DestSuggest>>applySchedulers())
                .subscribe(new Subscriber<BaseListResult<DestSuggest>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (suggestView != null && requestNo == suggestRequestNo) {
                            suggestView.destSuggestNetworkEventDataStreamError(-1);
                        }
                    }

                    @Override
                    public void onNext(BaseListResult<DestSuggest> result) {
                        if (suggestView == null || requestNo != suggestRequestNo) {
                            return;
                        }
                        if (result != null && result.errorCode == 0) {
                            // A null list is passed on as an empty list.
                            suggestView.destSuggestNetworkEventDataStreamSuccess(keyword,
                                    result.list == null ? new ArrayList<DestSuggest>() : result.list);
                        } else {
                            suggestView.destSuggestNetworkEventDataStreamError(result == null ? -1 : result.errorCode);
                        }
                    }
                });
    }

    public void saveSuggestLog(String from, int id, int type) {
        SuggestLogs.saveSuggestLog(from, id, type);
    }

    public void saveClickLog(String clickParam, Integer clickType) {
        // Clicks on this page are logged under DEST_SUGGEST.
        SuggestLogs.saveClickLog(CLICK_NAME.DEST_SUGGEST, clickParam, clickType);
    }
}
