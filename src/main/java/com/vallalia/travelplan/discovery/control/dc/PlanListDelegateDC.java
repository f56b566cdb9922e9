package com.vallalia.travelplan.discovery.control.dc;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.travelplan.view.PlanListLoadView;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * Plans of the older discover screen (book/search with the filter's values), a page at a time.
 * Load-more stays on while a full page came back.
 */
public class PlanListDelegateDC {
    private final Context context;
    private PlanListLoadView callback;

    public PlanListDelegateDC(Context context) {
        this.context = context;
    }

    public void setCallback(PlanListLoadView callback) {
        this.callback = callback;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    public void requestPlanList(int offset, final int limit, int sort, String days, String month, int isElite,
                                String actorType, String tripType, String price, String from) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("sort", String.valueOf(sort));
        params.put("isElite", String.valueOf(isElite));
        putIfSet(params, "days", days);
        putIfSet(params, "month", month);
        putIfSet(params, "actorType", actorType);
        putIfSet(params, "tripType", tripType);
        putIfSet(params, "price", price);
        putIfSet(params, "from", from);
        HttpMethods.BOOK().postBookSearch(params)
                .compose(RxSchedulers.<BookSearchResult>applySchedulers())
                .subscribe(new Action1<BookSearchResult>() {
                    @Override
                    public void call(BookSearchResult result) {
                        if (callback == null) {
                            return;
                        }
                        if (result == null || result.errorCode != 0) {
                            callback.loadDataError(TravelApplication.getResString(R.string.tp_error_net), R.drawable.gl_nonetwork);
                        } else if (result.list == null || result.list.isEmpty()) {
                            callback.setLoadMoreEnable(false);
                            callback.updateNoData();
                            callback.refreshComplete();
                        } else {
                            boolean more = result.list.size() >= limit;
                            callback.setLoadMoreEnable(more);
                            callback.setNoMoreDataEnable(!more);
                            callback.updateAdapter(result.list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.loadDataError(TravelApplication.getResString(R.string.tp_error_net), R.drawable.gl_nonetwork);
                        }
                    }
                });
    }
}
