package com.vallalia.travelplan.view;

import rx.functions.Action1;

/**
 * Shows the page of the index the gallery was opened with, once the adapter is in place.
 */
public class GalleryOnNext implements Action1<Integer> {

    private final XxGalleryContainer container;

    public GalleryOnNext(XxGalleryContainer container) {
        this.container = container;
    }

    @Override
    public void call(Integer index) {
        if (index != null && container.getAdapter() != null && index >= 0
                && index < container.getAdapter().getCount()) {
            container.setCurrentItem(index, false);
        }
    }
}
