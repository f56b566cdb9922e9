/*
 * Sends a delete request for one favourite with the stored user token and reports the outcome to a
 * FavDelListener. Each answer maps to one callback. A null result or a nonzero code fails, codes
 * 102 to 104 report a session timeout, and code 0 succeeds. Any error thrown along the Observable
 * chain is also reported as a failure.
 */
package com.vallalia.travelplan.myplan.favorite.delegate;

import android.content.Context;

import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * Removes one of the signed-in user's favourites (collect/batchDeleteWithTag) for the old POI screen.
 */
public class FavDelDelegate {
    private final Context context;
    private final FavDelListener listener;

    public FavDelDelegate(Context context, FavDelListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void delete(int favId) {
        // The id is sent as its decimal string, for example 17 becomes "17".
        HttpMethods.FAV().postDeleteFav(String.valueOf(favId), UserInfoManager.getUserToken(context))
                .compose(RxSchedulers.<BaseEmptyResult>applySchedulers())
                .subscribe(new Action1<BaseEmptyResult>() {
                    @Override
                    public void call(BaseEmptyResult result) {
                        if (result == null) {
                            listener.onDelFail();
                        } else if (result.errorCode >= 102 && result.errorCode <= 104) {
                            listener.onDelSessionTimeOut();
                        } else if (result.errorCode != 0) {
                            listener.onDelFail();
                        } else {
                            listener.onDelSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors raised while sending or converting end here as an ordinary failure.
                    @Override
                    public void call(Throwable throwable) {
                        listener.onDelFail();
                    }
                });
    }
}
