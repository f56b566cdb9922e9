/*
 * Keeps the favourite plans screen in step with FavoriteManager. loadPlans copies the favourites
 * and hands the copy to the activity, and the loaded flag makes repeat calls do nothing.
 * refreshPlans, reloadData and onResume clear that flag and load again. syncPlans first has
 * UserInfoManager update the favourites, then reads them. resetState clears the flag and the
 * selection without reloading.
 */
package com.vallalia.travelplan.myplan.mvp.presenter;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.control.activity.MyFavPlanActivity;
import com.vallalia.travelplan.myplan.mvp.view.FavPlanView;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite plans of the signed-in user, read from FavoriteManager. syncPlans marks the
 * favourites as updated before reading them again.
 */
public class FavPlanPresenter {

    private final MyFavPlanActivity activity;
    private final FavPlanView view;
    private boolean loaded;

    public FavPlanPresenter(MyFavPlanActivity activity, FavPlanView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * A null favourites list is replaced by an empty copy before it reaches the activity.
     */
    public void loadPlans() {
        if (loaded) {
            return;
        }
        loaded = true;
        List<PlanItemBean> plans = FavoriteManager.getInstance().getFavorites();
        activity.showPlans(plans == null ? new ArrayList<PlanItemBean>() : new ArrayList<PlanItemBean>(plans));
    }

    /**
     * FavPlanView treats null as an empty list, so this empties the rows and shows the empty text.
     */
    public void clearPlans() {
        view.setPlans(null);
    }

    public void refreshPlans() {
        loaded = false;
        loadPlans();
    }

    /**
     * The update comes before the refresh, so the reload reads the favourites after
     * updateFavorites has been called.
     */
    public void syncPlans() {
        UserInfoManager.updateFavorites(activity.getApplicationContext());
        refreshPlans();
    }

    public void resetState() {
        loaded = false;
        view.clearSelection();
    }

    public void reloadData() {
        refreshPlans();
    }

    public void clearSelection() {
        view.clearSelection();
    }

    public void showPlans(List<PlanItemBean> data) {
        view.setPlans(data);
    }

    /**
     * Unlike the wish list presenter, this reloads on every resume, whatever the count.
     */
    public void onResume() {
        refreshPlans();
    }
}
