/*
 * Sends an add request for one place with the stored user token and reports the outcome to a
 * FavAddListener. A negative type is replaced by TYPE_POI before sending, and the tag argument is
 * always the empty string. The result is sorted as the delete tasks sort theirs. A null result, a
 * nonzero code or a thrown error is a failure, and codes 102 to 104 mean the session timed out. On
 * success the listener gets the collectId from the answer.
 */
package com.vallalia.travelplan.myplan.favorite.delegate;

import android.content.Context;

import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.FavAddResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * Adds a place to the signed-in user's favourites (collect/addWithTag) for the old POI screen:
 * by POI id (type -1 means the POI type, 3) or by the legacy id and type.
 */
public class FavAddDelegate {
    static final int TYPE_POI = 3;

    private final Context context;
    private final FavAddListener listener;

    public FavAddDelegate(Context context, FavAddListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void add(int id, int type) {
        // The type is mapped here: add(7, -1) sends type 3, while add(7, 5) sends type 5
        // unchanged.
        HttpMethods.FAV().postAddFav(id, type < 0 ? TYPE_POI : type, "", UserInfoManager.getUserToken(context))
                .compose(RxSchedulers.<FavAddResult>applySchedulers())
                .subscribe(new Action1<FavAddResult>() {
                    @Override
                    public void call(FavAddResult result) {
                        if (result == null) {
                            listener.onAddFail();
                        } else if (result.errorCode >= 102 && result.errorCode <= 104) {
                            listener.onAddSessionTimeOut();
                        } else if (result.errorCode != 0) {
                            listener.onAddFail();
                        } else {
                            // Only a code-0 answer hands collectId to the listener, which is the
                            // id a later FavDelDelegate.delete needs.
                            listener.onAddSuccess(result.collectId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onAddFail();
                    }
                });
    }
}
