/*
 * Posts a favourite-delete request with the plan id as a string and the user token. On errorCode
 * 0, it removes the id from FavoriteManager and shows the success toast. Any other result shows
 * the failure toast. A thrown error also shows the failure toast, so FavoriteManager changes only
 * on success.
 */
package com.vallalia.travelplan.myplan.delegate.dc;

import android.content.Context;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * Removes a plan from the user's favourites (and from FavoriteManager) and tells the user.
 */
public class FavoriteDeleteTask {

    private final Context context;

    public FavoriteDeleteTask(Context context) {
        this.context = context;
    }

    /**
     * planId is final so the anonymous callback can still use it after the request answers.
     */
    public void deleteFavorite(final int planId) {
        HttpMethods.FAV().postDeleteFav(String.valueOf(planId), UserInfoManager.getUserToken(context))
                .compose(RxSchedulers.<BaseEmptyResult>applySchedulers())
                .subscribe(new Action1<BaseEmptyResult>() {
                    @Override
                    public void call(BaseEmptyResult result) {
                        // A null result and any nonzero code both take the failure branch, and the
                        // plan stays in FavoriteManager.
                        if (result != null && result.errorCode == 0) {
                            FavoriteManager.getInstance().remove(planId);
                            Toast.makeText(context, R.string.tp_poi_unfavor_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.fav_del_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request shows the same failure text as an error code does.
                        Toast.makeText(context, R.string.fav_del_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
