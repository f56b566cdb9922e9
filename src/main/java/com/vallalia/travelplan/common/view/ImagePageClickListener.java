package com.vallalia.travelplan.common.view;

import android.view.View;

/**
 * Told when an image page of a CmImageGalleryContainer is tapped.
 */
public interface ImagePageClickListener {

    void onTouchImageClick(View v);
}
