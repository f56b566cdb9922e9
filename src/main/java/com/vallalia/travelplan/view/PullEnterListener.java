package com.vallalia.travelplan.view;

/**
 * Told when the list was pulled far enough to enter the city's photo stories.
 */
public interface PullEnterListener {
    void onPullEnter();
}
