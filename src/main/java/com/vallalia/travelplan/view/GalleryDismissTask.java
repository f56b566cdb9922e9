package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.R;

/**
 * Hides the share panel of the gallery once its hide animation has run.
 */
public class GalleryDismissTask implements Runnable {

    private final NtGalleryShareContainer container;

    public GalleryDismissTask(NtGalleryShareContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        View contentView = container.findViewById(R.id.galleryShareContainer);
        if (contentView != null) {
            contentView.clearAnimation();
            contentView.setVisibility(View.GONE);
        }
    }
}
