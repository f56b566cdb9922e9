package com.vallalia.travelplan.travelplan.view;

import rx.functions.Action1;

/**
 * The resized url could not be made: the image is loaded as given.
 */
class ResizeUrlErrorAction implements Action1<Throwable> {

    private final AutoLoadImageView view;

    ResizeUrlErrorAction(AutoLoadImageView view) {
        this.view = view;
    }

    @Override
    public void call(Throwable throwable) {
        view.requestImage();
        view.setOnClickListener(view.clickListener);
    }
}
