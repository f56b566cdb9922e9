package com.vallalia.travelplan.travelplan.view;

import rx.functions.Func1;

/**
 * The url of the image resized to the view's size (the view's width, or the screen's before
 * layout).
 */
class ResizeUrlMapper implements Func1<String, String> {

    private final AutoLoadImageView view;

    ResizeUrlMapper(AutoLoadImageView view) {
        this.view = view;
    }

    @Override
    public String call(String url) {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : width;
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "size=" + width + "x" + height;
    }
}
