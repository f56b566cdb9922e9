package com.vallalia.travelplan.travelplan.model;

import android.view.View;

/**
 * Tap on a gallery image: closes the full-screen gallery shown in the external container.
 */
public class GalleryClickListener implements View.OnClickListener {

    private final TPPoiImageGalleryAdapter adapter;

    public GalleryClickListener(TPPoiImageGalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.yGlobalExternalContainer != null) {
            adapter.yGlobalExternalContainer.hidden();
        }
    }
}
