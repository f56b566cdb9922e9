package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.poi.model.PoiImage;

/**
 * "No" on the remove prompt of the note editor: the shown image is deleted from the note
 * without keeping it in the image library.
 */
class NtRemoveToLibNoListener implements DialogInterface.OnClickListener {

    private final NtGalleryActivity activity;

    NtRemoveToLibNoListener(NtGalleryActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes the image element of the current page (the one whose image is shown) from the note;
     * toLib keeps it as a library image. The gallery then shows the remaining images.
     */
    static void remove(NtGalleryActivity activity, boolean toLib) {
        int position = activity.galleryContainer.getCurrentItem();
        PoiImage image = position < NtGalleryActivity.images.size() ? NtGalleryActivity.images.get(position) : null;
        if (image == null) {
            return;
        }
        NoteElementDao dao = new NoteElementDao(activity.getApplicationContext());
        // the editor gives each image its element row's id
        NoteElement element = dao.getById(image.id);
        if (element != null) {
            if (toLib) {
                element.imageLib = true;
                dao.update(element);
            } else {
                dao.delete(element);
            }
        }
        NtGalleryActivity.images.remove(position);
        activity.setResult(197);
        activity.finishIfNecessary();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        remove(activity, false);
    }
}
