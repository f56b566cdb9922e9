package com.vallalia.travelplan.myplan.fav.delegate;

/**
 * Outcome of a FavoriteAddTask.
 */
public interface FavoriteAddListener {
    void onAddSuccess(int folderId);

    void onAddFailed();

    /**
     * The session was missing or expired; nothing was added.
     */
    void onAddNeedSignIn();
}
