package com.vallalia.travelplan.myplan.favorite.delegate;

/**
 * Outcome of a FavDelDelegate.
 */
public interface FavDelListener {
    void onDelSuccess();

    void onDelFail();

    void onDelSessionTimeOut();
}
