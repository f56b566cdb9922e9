package com.vallalia.travelplan.dest.view;

/**
 * Told how far a progress ring has got, from 0 to 1.
 */
public interface ProgressCallback {

    void onProgressUpdate(float progress);
}
