package com.vallalia.travelplan.travelplan.view;

import rx.functions.Action1;

/**
 * The image could not be decoded: the placeholder is shown.
 */
class BitmapErrorAction implements Action1<Throwable> {

    private final AutoLoadImageView view;

    BitmapErrorAction(AutoLoadImageView view) {
        this.view = view;
    }

    @Override
    public void call(Throwable throwable) {
        view.onLoadFailed(view.getContext(), null);
    }
}
