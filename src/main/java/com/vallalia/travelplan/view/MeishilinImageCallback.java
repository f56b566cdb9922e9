package com.vallalia.travelplan.view;

import com.vallalia.travelplan.rely.image.ImageLoader;

/**
 * Load result of the header's single Meishilin picture: once it has loaded, the picture takes the
 * clicks of its card.
 */
final class MeishilinImageCallback implements ImageLoader.LoadListener {
    private final DtPoiListRecommendHeaderView headerView;

    MeishilinImageCallback(DtPoiListRecommendHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onLoaded(boolean success) {
        if (!success) {
            return;
        }
    }
}
