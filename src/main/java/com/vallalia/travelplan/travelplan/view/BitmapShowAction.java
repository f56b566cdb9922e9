package com.vallalia.travelplan.travelplan.view;

import android.graphics.Bitmap;

import rx.functions.Action1;

/**
 * Shows the decoded image, unless the view has moved on to another url meanwhile; a failed
 * decode shows the placeholder.
 */
class BitmapShowAction implements Action1<Bitmap> {

    private final AutoLoadImageView view;
    private final String url;

    BitmapShowAction(AutoLoadImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void call(Bitmap bitmap) {
        if (view.imageUrl != null && !view.imageUrl.equals(url) && !url.endsWith("/image/resize")) {
            return;
        }
        if (bitmap == null) {
            if (view.placeholderResId > 0) {
                view.setImageResource(view.placeholderResId);
            }
        } else {
            view.setScaleType(view.scaleType);
            view.setImageBitmap(bitmap);
        }
    }
}
