package com.vallalia.travelplan.travelplan.view;

import android.text.TextUtils;

import com.vallalia.travelplan.rely.image.ImageLoader;

import rx.functions.Action1;

/**
 * Shows the plan's cover from its offline copy, or from the network when there is none.
 */
class ImageLoadAction implements Action1<String> {

    private final PlanItemView view;
    private final String cover;

    ImageLoadAction(PlanItemView view, String cover) {
        this.view = view;
        this.cover = cover;
    }

    @Override
    public void call(String path) {
        ImageLoader.displayImage(TextUtils.isEmpty(path) ? cover : "file://" + path, view.imageView);
    }
}
