/*
 * Posts a favourite-add request with the plan's id, type 1, null as the third value and the user
 * token. When the result comes back with errorCode 0, the plan is also added to FavoriteManager.
 * Each outcome ends in a short toast. The success text appears only for errorCode 0; a null
 * result, any other code or a thrown error shows the failure text.
 */
package com.vallalia.travelplan.myplan.delegate.dc;

import android.content.Context;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.FavAddResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * Adds a plan to the user's favourites (collect, type 1), on success also in FavoriteManager (the
 * viewer's menu and the favourite plans list read it), and tells the user how it went.
 */
public class FavoriteAddTask {

    /**
     * Supplies the user token and the toasts, and is held until the request answers.
     */
    private final Context context;

    public FavoriteAddTask(Context context) {
        this.context = context;
    }

    public void addFavorite(PlanItemBean plan) {
        HttpMethods.FAV().postAddFav(plan.getId(), 1, null, UserInfoManager.getUserToken(context))
                .compose(RxSchedulers.<FavAddResult>applySchedulers())
                .subscribe(new Action1<FavAddResult>() {
                    @Override
                    public void call(FavAddResult result) {
                        // A null result counts as failure. For example, errorCode 102 shows the
                        // failure toast and leaves FavoriteManager unchanged.
                        boolean ok = result != null && result.errorCode == 0;
                        if (ok) {
                            // Only this step touches FavoriteManager, so the local list changes
                            // only after the server has accepted the add.
                            FavoriteManager.getInstance().add(plan);
                        }
                        Toast.makeText(context, ok ? R.string.tp_poi_favor_success : R.string.tp_poi_favor_fail,
                                Toast.LENGTH_SHORT).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error from the request ends here: the failure toast shows and
                        // FavoriteManager is left alone.
                        Toast.makeText(context, R.string.tp_poi_favor_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
