package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

/**
 * "OK" on the remove prompt of a plan element's images: the shown image leaves the list the
 * element editor shares with the gallery.
 */
class WlRemoveImageOkListener implements DialogInterface.OnClickListener {

    private final NtGalleryActivity activity;

    WlRemoveImageOkListener(NtGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int position = activity.galleryContainer.getCurrentItem();
        if (position < NtGalleryActivity.images.size()) {
            NtGalleryActivity.images.remove(position);
        }
        activity.finishIfNecessary();
    }
}
