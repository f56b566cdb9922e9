package com.vallalia.travelplan.view;

import rx.functions.Action1;

/**
 * A failing ad gallery timer only stops the automatic scrolling; the gallery stays as it is.
 */
class GalleryAutoScrollError implements Action1<Throwable> {

    private final GlCreateGalleryContainer gallery;

    GalleryAutoScrollError(GlCreateGalleryContainer gallery) {
        this.gallery = gallery;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
