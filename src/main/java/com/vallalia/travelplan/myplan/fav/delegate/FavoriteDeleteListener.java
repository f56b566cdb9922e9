package com.vallalia.travelplan.myplan.fav.delegate;

/**
 * Outcome of a FavoriteDeleteTask.
 */
public interface FavoriteDeleteListener {
    void onDeleteSuccess();

    void onDeleteFailed();

    /**
     * The session was missing or expired; nothing was removed.
     */
    void onDeleteNeedSignIn();
}
