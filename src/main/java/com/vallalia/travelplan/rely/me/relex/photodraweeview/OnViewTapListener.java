package com.vallalia.travelplan.rely.me.relex.photodraweeview;

import android.view.View;

/**
 * Told when a photo view was tapped, with the tap position in the view.
 */
public interface OnViewTapListener {

    void onPhotoViewTap(View view, float x, float y);
}
