/*
 * Builds one book/search request per loadItems call from its arguments and runs it on
 * RxSchedulers' threads. Results go to the SmartListCallback: showItems then updateOffset on
 * success, onLoadFailed on an error code, a missing response or a thrown error. The presenter
 * keeps no paging state, so the caller passes the offset each time.
 */
package com.vallalia.travelplan.toplist.control.smartlist;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * Smart lists recommended around a POI or in a city: the type 3 plans of book/search, a page of
 PAGE_SIZE from the pageOffset-th one.
 */
public class SmartListPresenter {
    static final int PAGE_SIZE = 10;
    static final int TYPE_SMART = 3;

    private final Context context;
    private final SmartListCallback callback;

    public SmartListPresenter(Context context, SmartListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Unlike TopListPresenter's version, "0" is dropped as well. A city id or POI id of "0" sends
     * no distIds or poiIds, and a keyword of "0" is never sent either.
     */
    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
            params.put(key, value);
        }
    }

    public void loadItems(int pageOffset, String keyword, String cityId, String cityName, String poiId, String from) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(pageOffset));
        params.put("limit", String.valueOf(PAGE_SIZE));
        params.put("type", String.valueOf(TYPE_SMART));
        putIfSet(params, "keyword", keyword);
        putIfSet(params, "distIds", cityId);
        putIfSet(params, "city", cityName);
        putIfSet(params, "poiIds", poiId);
        putIfSet(params, "from", from);
        HttpMethods.BOOK().postBookSearch(params)
                .compose(RxSchedulers.<BookSearchResult>applySchedulers())
                .subscribe(new Action1<BookSearchResult>() {
                    @Override
                    public void call(BookSearchResult result) {
                        if (result == null || result.errorCode != 0) {
                            callback.onLoadFailed();
                            return;
                        }
                        // result.list is passed on as received and may be null.
                        callback.showItems(result.list, result.totalCount);
                        // Gives true only when the page held at least one item; an empty or null
                        // list gives false.
                        callback.updateOffset(result.list != null && !result.list.isEmpty());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onLoadFailed();
                    }
                });
    }
}
