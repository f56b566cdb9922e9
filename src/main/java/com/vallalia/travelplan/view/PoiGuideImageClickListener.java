/*
 * Opens GalleryImageActivity over the list passed in at construction, always starting at index 0,
 * for the case where only one guide chart is shown.
 */
package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.common.activity.GalleryImageActivity;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

/**
 * The single guide chart: opens it full screen.
 */
final class PoiGuideImageClickListener implements View.OnClickListener {
    private final PoiGuideChartView chartView;
    private final List<PoiImage> images;

    PoiGuideImageClickListener(PoiGuideChartView chartView, List<PoiImage> images) {
        this.chartView = chartView;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        GalleryImageActivity.make(chartView.getContext(), 0, images, null, 0);
    }
}
