/*
 * Posts a favourite-add request with a POI id, type 3, an empty string as the third value and the
 * user token, and turns the answer into one of the listener's three calls. errorCode 0 means
 * success, passing on the returned collect id. Codes 102 to 104 mean the user must sign in again.
 * A null result, any other code or a thrown error means failure.
 */
package com.vallalia.travelplan.myplan.fav.delegate;

import android.content.Context;

import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.FavAddResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * Adds a POI to the signed-in user's favourites (collect/add, type 3) and tells the listener.
 */
public class FavoriteAddTask {
    /**
     * Sent as the type with every add from this class.
     */
    static final int TYPE_POI = 3;

    private final Context context;
    private final FavoriteAddListener listener;

    public FavoriteAddTask(Context context, FavoriteAddListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void add(int poiId) {
        HttpMethods.FAV().postAddFav(poiId, TYPE_POI, "", UserInfoManager.getUserToken(context))
                .compose(RxSchedulers.<FavAddResult>applySchedulers())
                .subscribe(new Action1<FavAddResult>() {
                    @Override
                    public void call(FavAddResult result) {
                        if (result == null) {
                            listener.onAddFailed();
                        } else if (result.errorCode >= 102 && result.errorCode <= 104) {
                            listener.onAddNeedSignIn();
                        } else if (result.errorCode != 0) {
                            listener.onAddFailed();
                        } else {
                            // The result's collectId is handed on as the folderId argument of
                            // onAddSuccess.
                            listener.onAddSuccess(result.collectId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error reports the same failure as a null result.
                        listener.onAddFailed();
                    }
                });
    }
}
