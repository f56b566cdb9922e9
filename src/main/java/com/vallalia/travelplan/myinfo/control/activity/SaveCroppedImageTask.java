/*
 * Writes the crop result's bitmap to a JPEG file off the main thread, then hands that file to
 * MiImageProcess with this task as its listener. If the bitmap is missing or the write fails,
 * doInBackground returns null and onPostExecute only hides the overlay. Otherwise the overlay
 * stays up until processed(String) arrives, which also hides it and reloads the page.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import com.vallalia.travelplan.common.StorageHelper;
import com.vallalia.travelplan.common.delegate.ProcessListener;
import com.vallalia.travelplan.myinfo.delegate.dc.MiImageProcess;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The cropped avatar (the bitmap under "data" of the crop result) is written to a cache file and
 * uploaded as the user's head image; the rows are then fetched again. The lock-up overlay set by
 * finishCutImg ends with the upload.
 */
class SaveCroppedImageTask extends AsyncTask<Void, Void, File> implements ProcessListener {

    private final MyInfoActivity activity;
    private final Bundle extras;

    SaveCroppedImageTask(MyInfoActivity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    protected File doInBackground(Void... params) {
        // Extras can be null when the crop screen sent nothing back; a null bundle and a missing
        // bitmap both end the task with no file.
        Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
        if (bitmap == null) {
            return null;
        }
        try {
            // The millisecond timestamp gives each crop its own file name, so a later crop does
            // not overwrite an earlier one.
            File file = new File(StorageHelper.getCacheDir(activity.getApplicationContext()), "avatar_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 is JPEG's highest setting; the finally block closes the stream even
                // when compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            activity.setLockUpContainerVisible(false);
            return;
        }
        new MiImageProcess(activity.getApplicationContext()).work(this, file);
    }

    /**
     * The progress callbacks do nothing; only processed(String) ends the upload flow.
     */
    @Override
    public void process(boolean success, int done, int total) {
    }

    @Override
    public void processWithGPRS(int needProcessNum) {
    }

    @Override
    public void processed(String poiName, int total, int done, int failed) {
    }

    @Override
    public void processed(String result) {
        // runOnUiThread runs the block on the UI thread, and runs it at once if the caller is
        // already there, so the view changes are made on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setLockUpContainerVisible(false);
                // onResume is called directly, not by the lifecycle, to rerun what it loads so the
                // new image is shown.
                activity.onResume();
            }
        });
    }
}
