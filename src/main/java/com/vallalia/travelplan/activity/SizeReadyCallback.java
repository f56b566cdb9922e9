package com.vallalia.travelplan.activity;

/**
 * Told the size an image download should have.
 */
public interface SizeReadyCallback {

    void onSizeReady(int width, int height);
}
