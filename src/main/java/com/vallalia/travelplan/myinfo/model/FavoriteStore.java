/*
 * Forwards every call to FavoriteManager's poi methods, so both names read and write the same
 * preferences and lists.
 */
package com.vallalia.travelplan.myinfo.model;

import com.vallalia.travelplan.poi.model.APoi;

/**
 * The user's favourite places under the name the old POI screen uses; the favourites are
 * FavoriteManager's.
 */
public final class FavoriteStore {
    private static final FavoriteStore INSTANCE = new FavoriteStore();

    /**
     * The private constructor keeps INSTANCE the only object.
     */
    private FavoriteStore() {
    }

    public static FavoriteStore getInstance() {
        return INSTANCE;
    }

    public boolean contains(int id, int type, int poiId) {
        // Arguments pass through in order: id becomes poiId, type becomes poiType, and poiId
        // becomes resourceId, which FavoriteManager does not read.
        return FavoriteManager.getInstance().isFavorite(id, type, poiId);
    }

    public int getFavId(int id, int type, int poiId) {
        return FavoriteManager.getInstance().getFavoriteId(id, type, poiId);
    }

    public void remove(int id, int type, int poiId) {
        FavoriteManager.getInstance().removeFavorite(id, type, poiId);
    }

    public void add(APoi poi, int favId) {
        FavoriteManager.getInstance().addFavorite(poi, favId);
    }
}
