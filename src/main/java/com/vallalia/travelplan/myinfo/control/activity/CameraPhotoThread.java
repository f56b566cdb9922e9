package com.vallalia.travelplan.myinfo.control.activity;

import android.net.Uri;

/**
 * After the camera returns: the photo is turned upright off the main thread, then offered to the
 * crop screen.
 */
class CameraPhotoThread extends Thread {

    private final MyInfoActivity activity;

    CameraPhotoThread(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rotateImg();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.imgFile != null && activity.imgFile.exists()) {
                    activity.startPhotoZoom(Uri.fromFile(activity.imgFile));
                }
            }
        });
    }
}
