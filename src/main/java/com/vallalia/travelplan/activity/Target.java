package com.vallalia.travelplan.activity;

import android.graphics.drawable.Drawable;

/**
 * Receives an image download of type R: its start, its result or its failure.
 */
public interface Target<R> {

    void onDownloadStarted(Drawable placeholder);

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Exception e, Drawable errorDrawable);

    void onResourceReady(R resource, Transition<? super R> transition);

    void onLoadCleared(Drawable placeholder);

    void getSize(SizeReadyCallback cb);

    void removeCallback(SizeReadyCallback cb);

    void setRequest(Request request);

    Request getRequest();
}
