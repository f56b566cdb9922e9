package com.vallalia.travelplan.view;

import rx.functions.Action1;

/**
 * Each tick of the ad gallery's timer shows the next ad, once there is more than one.
 */
class GalleryAutoScrollAction implements Action1<Long> {

    private final GlCreateGalleryContainer gallery;

    GalleryAutoScrollAction(GlCreateGalleryContainer gallery) {
        this.gallery = gallery;
    }

    @Override
    public void call(Long tick) {
        if (gallery.ads != null && gallery.ads.size() > 1) {
            gallery.setCurrentItem(gallery.getCurrentItem() + 1, true);
        }
    }
}
