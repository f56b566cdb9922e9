package com.vallalia.travelplan.common.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.poi.model.PoiImage;

/**
 * The confirmed removal of the shown image in GalleryEditActivity: the image leaves the gallery
 * and is queued in deleted, so it is taken out of the stored entry on leaving; the gallery closes
 * when no image is left.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final GalleryEditActivity activity;

    DeleteConfirmListener(GalleryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int position = activity.imageGallery.getCurrentItem();
        if (position < 0 || position >= GalleryImageActivity.images.size()) {
            return;
        }
        PoiImage removed = GalleryImageActivity.images.remove(position);
        if (removed != null) {
            activity.deleted.add(removed.url);
        }
        activity.hasChanged = true;
        if (GalleryImageActivity.images.isEmpty()) {
            activity.onBackPressed();
            return;
        }
        int next = Math.min(position, GalleryImageActivity.images.size() - 1);
        activity.imageGallery.currentPosition = next;
        activity.imageGallery.fromWithPoiImageList(GalleryImageActivity.images, GalleryImageActivity.images.size());
        activity.onPageSelected(next);
    }
}
