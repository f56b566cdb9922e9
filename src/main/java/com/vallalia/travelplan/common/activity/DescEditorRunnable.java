package com.vallalia.travelplan.common.activity;

/**
 * Puts the cursor at the end of the description just shown in GalleryEditActivity's editor.
 */
final class DescEditorRunnable implements Runnable {

    private final GalleryEditActivity activity;

    DescEditorRunnable(GalleryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.galleryDescEditor != null) {
            activity.galleryDescEditor.setSelection(activity.galleryDescEditor.getText().length());
        }
    }
}
