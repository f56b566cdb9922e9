/*
 * Keeps two stores in the same preferences file: plan ids as one string set under "ids", and each
 * poi as its own int entry under a "poi:<type>:<id>" key that holds its folder id. Alongside these
 * it keeps in-memory page lists. Adding or removing updates both the preferences and the lists. A
 * plan check consults the preferences and the plan page, while a poi check consults only its
 * preferences key.
 */
package com.vallalia.travelplan.myinfo.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's favourites, so every screen shows the heart right: the plans (by plan id) and the
 * pois (by type and id, with the favourite folder they were put in), kept in the preferences
 * "favorites"; and the last loaded pages of both desire lists (getFavorites, getPoiList).
 */
public class FavoriteManager {
    private static final String PREFS = "favorites";
    private static final String KEY_IDS = "ids";
    private static final String POI_PREFIX = "poi:";

    private static final FavoriteManager INSTANCE = new FavoriteManager();

    private final List<PlanItemBean> favorites = new ArrayList<PlanItemBean>();
    private final List<APoi> poiList = new ArrayList<APoi>();

    public static FavoriteManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return TravelApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Set<String> ids() {
        // A copy is taken because the set getStringSet returns must not be changed in place;
        // callers edit the copy and write it back.
        return new HashSet<String>(prefs().getStringSet(KEY_IDS, new HashSet<String>()));
    }

    /** The last loaded page of favourite plans. */
    public List<PlanItemBean> getFavorites() {
        return favorites;
    }

    /** The last loaded page of favourite pois. */
    public List<APoi> getPoiList() {
        return poiList;
    }

    // ---- plans ----

    public boolean isFavorite(int id) {
        // A plan on the loaded page counts as a favourite even when its id is not in the stored
        // set.
        if (ids().contains(String.valueOf(id))) {
            return true;
        }
        for (PlanItemBean plan : favorites) {
            if (plan.getId() == id) {
                return true;
            }
        }
        return false;
    }

    public void add(PlanItemBean plan) {
        if (plan != null) {
            Set<String> ids = ids();
            ids.add(String.valueOf(plan.getId()));
            // commit writes synchronously, so the next ids() call sees the new id.
            prefs().edit().putStringSet(KEY_IDS, ids).commit();
            // A plan already on the page is neither added twice nor replaced by the new object.
            if (!isInPage(plan.getId())) {
                favorites.add(plan);
            }
        }
    }

    private boolean isInPage(int id) {
        for (PlanItemBean plan : favorites) {
            if (plan.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /** Drops the plan (or poi) with the id from the favourites. */
    public void remove(int id) {
        // Only the plan id set is edited here; the "poi:" entries are left untouched and are
        // cleared by removeFavorite(poiId, poiType, resourceId). Both lists drop every entry with
        // this id, and a poi of any type matches.
        Set<String> ids = ids();
        ids.remove(String.valueOf(id));
        prefs().edit().putStringSet(KEY_IDS, ids).commit();
        // Walking backwards keeps the remaining indexes valid while items are removed.
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (favorites.get(i).getId() == id) {
                favorites.remove(i);
            }
        }
        for (int i = poiList.size() - 1; i >= 0; i--) {
            if (poiList.get(i).getPoiId() == id) {
                poiList.remove(i);
            }
        }
    }

    public void removeFavorite(int id) {
        remove(id);
    }

    // ---- pois ----

    private static String poiKey(int poiId, int poiType) {
        // For example, poiType 2 and poiId 15 give "poi:2:15"; the type keeps equal ids of
        // different kinds apart.
        return POI_PREFIX + poiType + ":" + poiId;
    }

    public boolean isFavorite(int poiId, int poiType, int resourceId) {
        // resourceId is not used; only the key's presence counts, so a stored folder id of 0 still
        // counts as a favourite.
        return prefs().contains(poiKey(poiId, poiType));
    }

    /** The favourite folder the poi was put in, or 0. */
    public int getFavoriteId(int poiId, int poiType, int resourceId) {
        // 0 is returned both when the poi is absent and when it was stored with folder 0.
        return prefs().getInt(poiKey(poiId, poiType), 0);
    }

    public void addFavorite(APoi poi, int folderId) {
        if (poi != null) {
            // Adding the same poi again overwrites its folder id but leaves the page list
            // unchanged.
            prefs().edit().putInt(poiKey(poi.getPoiId(), poi.getPoiType()), folderId).commit();
            if (!isPoiInPage(poi.getPoiId(), poi.getPoiType())) {
                poiList.add(poi);
            }
        }
    }

    private boolean isPoiInPage(int poiId, int poiType) {
        for (APoi p : poiList) {
            if (p.getPoiId() == poiId && p.getPoiType() == poiType) {
                return true;
            }
        }
        return false;
    }

    public void removeFavorite(int poiId, int poiType, int resourceId) {
        // Removing a key that is not there leaves the preferences unchanged.
        prefs().edit().remove(poiKey(poiId, poiType)).commit();
        for (int i = poiList.size() - 1; i >= 0; i--) {
            if (poiList.get(i).getPoiId() == poiId && poiList.get(i).getPoiType() == poiType) {
                poiList.remove(i);
            }
        }
    }
}
