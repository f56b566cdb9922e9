/*
 * Receives one FavAddDelegate outcome: the new favourite id, a failure, or a timed-out session.
 */
package com.vallalia.travelplan.myplan.favorite.delegate;

/**
 * Outcome of a FavAddDelegate.
 */
public interface FavAddListener {
    void onAddSuccess(int favId);

    void onAddFail();

    void onAddSessionTimeOut();
}
