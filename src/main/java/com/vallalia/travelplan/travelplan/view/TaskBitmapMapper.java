/*
 * Mapping step that turns a finished NetworkTask into the Bitmap it carries by returning
 * task.getBitmap() unchanged, so a null bitmap passes on as null.
 */
package com.vallalia.travelplan.travelplan.view;

import android.graphics.Bitmap;

import com.vallalia.travelplan.common.NetworkTask;

import rx.functions.Func1;

/**
 * Decodes the loaded image (off the main thread).
 */
class TaskBitmapMapper implements Func1<NetworkTask, Bitmap> {

    private final AutoLoadImageView view;

    TaskBitmapMapper(AutoLoadImageView view) {
        this.view = view;
    }

    @Override
    public Bitmap call(NetworkTask task) {
        return task.getBitmap();
    }
}
