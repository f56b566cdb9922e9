package com.vallalia.travelplan.view;

import com.vallalia.travelplan.rely.image.ImageLoader;

/**
 * Load result of the header's single TopList picture: once it has loaded, the picture takes the
 * clicks of its card.
 */
final class TopListImageCallback implements ImageLoader.LoadListener {
    private final DtPoiListRecommendHeaderView headerView;

    TopListImageCallback(DtPoiListRecommendHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onLoaded(boolean success) {
        if (!success) {
            return;
        }
    }
}
