package com.vallalia.travelplan.view;

import com.vallalia.travelplan.dest.util.DestLogger;

import rx.functions.Action1;

/**
 * A failure while showing the first page leaves the gallery on page 0.
 */
public class GalleryOnError implements Action1<Throwable> {

    private final XxGalleryContainer container;

    public GalleryOnError(XxGalleryContainer container) {
        this.container = container;
    }

    @Override
    public void call(Throwable throwable) {
        DestLogger.log("gallery index failed: %s", String.valueOf(throwable));
    }
}
