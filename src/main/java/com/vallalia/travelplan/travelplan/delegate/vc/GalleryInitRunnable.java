package com.vallalia.travelplan.travelplan.delegate.vc;

/**
 * Posted to the gallery pager once its adapter is set, so the first selected image is shown only
 * after the pager has been laid out.
 */
public class GalleryInitRunnable implements Runnable {

    private final TPPoiGalleryDelegateVC delegate;

    public GalleryInitRunnable(TPPoiGalleryDelegateVC delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        if (delegate.yPoiImageGalleryPager != null && delegate.yPoiImageList != null) {
            int selected = delegate.yFirstSelectedPosition;
            if (selected >= 0 && selected < delegate.yPoiImageList.size()) {
                delegate.yPoiImageGalleryPager.setCurrentItem(selected, false);
            }
        }
    }
}
