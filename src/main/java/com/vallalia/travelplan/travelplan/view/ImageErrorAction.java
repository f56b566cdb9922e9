package com.vallalia.travelplan.travelplan.view;

import com.vallalia.travelplan.rely.image.ImageLoader;

import rx.functions.Action1;

/**
 * The offline cover could not be read: the cover is loaded from the network.
 */
class ImageErrorAction implements Action1<Throwable> {

    private final PlanItemView view;
    private final String cover;

    ImageErrorAction(PlanItemView view, String cover) {
        this.view = view;
        this.cover = cover;
    }

    @Override
    public void call(Throwable throwable) {
        ImageLoader.displayImage(cover, view.imageView);
    }
}
