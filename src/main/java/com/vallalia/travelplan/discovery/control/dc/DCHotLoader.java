package com.vallalia.travelplan.discovery.control.dc;

import android.text.TextUtils;

import com.vallalia.travelplan.discovery.control.activity.DCHotActivity;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * Plans of a hot topic (book/search by topic class or theme, optionally in one city), a page at a
 * time, handed to the hot topic screen.
 */
public class DCHotLoader {
    private final DCHotActivity activity;

    public DCHotLoader(DCHotActivity activity) {
        this.activity = activity;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    public void loadPlans(int offset, final int limit, String topicType, String themeValue, String planId, String planTitle, String from) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        putIfSet(params, "topicType", topicType);
        putIfSet(params, "theme", themeValue);
        putIfSet(params, "distIds", planId);
        putIfSet(params, "city", planTitle);
        putIfSet(params, "from", from);
        HttpMethods.BOOK().postBookSearch(params)
                .compose(RxSchedulers.<BookSearchResult>applySchedulers())
                .subscribe(new Action1<BookSearchResult>() {
                    @Override
                    public void call(BookSearchResult result) {
                        if (result == null || result.errorCode != 0) {
                            activity.showLoadError();
                        } else if (result.list == null || result.list.isEmpty()) {
                            activity.setLoadEnabled(false);
                            activity.showNoData();
                            activity.finishRefresh();
                        } else {
                            boolean more = result.list.size() >= limit;
                            activity.setLoadEnabled(more);
                            activity.setNoMoreData(!more);
                            activity.onPlansLoaded(result.list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        activity.showLoadError();
                    }
                });
    }
}
