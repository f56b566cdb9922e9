/*
 * Sends a delete request for one favourite and reports the outcome to a FavoriteDeleteListener.
 * The id goes out with the token from UserInfoManager, and the RxSchedulers transformer is applied
 * before subscribing. Each result or error leads to one listener call. A failed call, a null
 * result or a nonzero code goes to onDeleteFailed, codes 102 to 104 go to onDeleteNeedSignIn, and
 * code 0 goes to onDeleteSuccess.
 */
package com.vallalia.travelplan.myplan.fav.delegate;

import android.content.Context;

import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * Removes one of the signed-in user's favourites (collect/batchDeleteWithTag) and tells the listener.
 */
public class FavoriteDeleteTask {
    private final Context context;
    private final FavoriteDeleteListener listener;

    public FavoriteDeleteTask(Context context, FavoriteDeleteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void delete(int favoriteId) {
        // The int id is sent as its decimal string, so 42 goes out as "42".
        HttpMethods.FAV().postDeleteFav(String.valueOf(favoriteId), UserInfoManager.getUserToken(context))
                .compose(RxSchedulers.<BaseEmptyResult>applySchedulers())
                .subscribe(new Action1<BaseEmptyResult>() {
                    @Override
                    public void call(BaseEmptyResult result) {
                        if (result == null) {
                            listener.onDeleteFailed();
                        } else if (result.errorCode >= 102 && result.errorCode <= 104) {
                            listener.onDeleteNeedSignIn();
                        } else if (result.errorCode != 0) {
                            listener.onDeleteFailed();
                        } else {
                            listener.onDeleteSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    // Network and conversion errors are reported as a plain failure, never as a
                    // need to sign in.
                    @Override
                    public void call(Throwable throwable) {
                        listener.onDeleteFailed();
                    }
                });
    }
}
