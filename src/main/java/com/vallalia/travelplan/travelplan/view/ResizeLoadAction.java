/*
 * On success in the resize chain, stores the resized url on the view, asks the view to load its
 * image, then puts its click listener back.
 */
package com.vallalia.travelplan.travelplan.view;

import rx.functions.Action1;

/**
 * Loads the resized image's url into the view.
 */
class ResizeLoadAction implements Action1<String> {

    private final AutoLoadImageView view;

    ResizeLoadAction(AutoLoadImageView view) {
        this.view = view;
    }

    @Override
    public void call(String url) {
        view.imageUrl = url;
        view.requestImage();
        view.setOnClickListener(view.clickListener);
    }
}
