/*
 * Keeps the wish list screen in step with FavoriteManager's POI list. loadDesires copies that list
 * and hands the copy to the owner screen, and the loaded flag turns repeat calls into no-ops until
 * reloadDesires or resetState clears it. The presenter's own showPois passes a list straight to
 * the list view. onResume compares the current list size with the size of the last load and
 * reloads only when the two differ.
 */
package com.vallalia.travelplan.myplan.mvp.presenter;

import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myplan.mvp.view.DesireListView;
import com.vallalia.travelplan.myplan.mvp.view.DesireView;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the wish list POIs from FavoriteManager and hands them to the list. A load is done once
 * per reset; onResume reloads only when the favourites changed size meanwhile.
 */
public class DesirePresenter {

    private final DesireView owner;
    private final DesireListView view;
    private boolean loaded;
    /**
     * The starting value of -1 can never equal a real size, so the first onResume after
     * construction or resetState always reloads.
     */
    private int lastCount = -1;

    public DesirePresenter(DesireView owner, DesireListView view) {
        this.owner = owner;
        this.view = view;
    }

    /**
     * A null list from FavoriteManager becomes an empty copy, so the owner always gets a non-null
     * list it may change freely.
     */
    public void loadDesires() {
        if (loaded) {
            return;
        }
        loaded = true;
        List<APoi> pois = FavoriteManager.getInstance().getPoiList();
        List<APoi> copy = pois == null ? new ArrayList<APoi>() : new ArrayList<APoi>(pois);
        lastCount = copy.size();
        owner.showPois(copy, 0);
    }

    public void reloadDesires() {
        loaded = false;
        loadDesires();
    }

    public void showPois(List<APoi> pois, int selectedCount) {
        view.setPois(pois);
    }

    public void resetState() {
        loaded = false;
        lastCount = -1;
    }

    /**
     * Only sizes are compared. With lastCount 3 and four POIs now, the list reloads, but a change
     * that keeps the count at 3 does not.
     */
    public void onResume() {
        List<APoi> pois = FavoriteManager.getInstance().getPoiList();
        int count = pois == null ? 0 : pois.size();
        if (count != lastCount) {
            reloadDesires();
        }
    }
}
