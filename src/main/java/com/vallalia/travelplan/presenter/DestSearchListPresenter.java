/*
 * Loads one page of the destination search list for a keyword and reports it to the attached
 * DestSearchListNetworkListener, with the total count for paging. Only one request runs at a time:
 * a new one unsubscribes the previous one, so an older keyword's page is not delivered. The caller
 * supplies the offset, and the page size is fixed at PAGE_SIZE.
 */
package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.model.DestSuggest;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.AppModule.API.CLICK_NAME;
import com.vallalia.travelplan.network.api.module.SuggestModule;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.Subscriber;
import rx.Subscription;

/**
 * Pages of the destination search list (suggest/destList), 20 rows a page, and the logs of its taps.
 */
public class DestSearchListPresenter {
    public static final int PAGE_SIZE = 20;
    private DestSearchListNetworkListener view;
    private Subscription subscription;

    public DestSearchListPresenter attachView(DestSearchListNetworkListener view) {
        this.view = view;
        return this;
    }

    public void requestSearchList(final String keyword, Integer cityId, String cityName, String locateName, int type, int subType, int offset, String from) {
        // Unsubscribing the earlier request keeps its answer from reaching the view after a newer
        // one has started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = HttpMethods.getInstance().createModule(SuggestModule.class)
                .postSuggestDestList(keyword, cityId, cityName, locateName, type, subType, offset, PAGE_SIZE, from)
                .compose(RxSchedulers.<BaseListResult<DestSuggest>>applySchedulers())
                .subscribe(new Subscriber<BaseListResult<DestSuggest>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // -1 stands for a failed request rather than a backend code.
                            view.destSearchListNetworkEventError(-1);
                        }
                    }

                    @Override
                    public void onNext(BaseListResult<DestSuggest> result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null && result.errorCode == 0) {
                            // The keyword is handed back so the view can match the rows with what
                            // was typed. totalCount tells it when paging ends.
                            view.destSearchListNetworkEventSuccess(keyword, result.list, result.totalCount);
                        } else {
                            view.destSearchListNetworkEventError(result == null ? -1 : result.errorCode);
                        }
                    }
                });
    }

    public void saveSuggestLog(String from, int id) {
        SuggestLogs.saveSuggestLog(from, id, 20);
    }

    public void saveClickLog(String clickParam, Integer clickType) {
        // Clicks in this list are logged under DEST_LIST_SUGGEST.
        SuggestLogs.saveClickLog(CLICK_NAME.DEST_LIST_SUGGEST, clickParam, clickType);
    }
}
