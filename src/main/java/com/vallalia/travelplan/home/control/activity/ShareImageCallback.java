package com.vallalia.travelplan.home.control.activity;

import android.graphics.Bitmap;

import com.vallalia.travelplan.common.share.SchemaShareContainer;
import com.vallalia.travelplan.common.share.SchemaShareContentView.SchemaShareContent;
import com.vallalia.travelplan.rely.image.ImageLoader;

/**
 * The image of a share link arrived (or not): the loading dialog closes and the share panel opens
 * with the image, on the main thread.
 */
class ShareImageCallback implements ImageLoader.BitmapListener {
    private final SchemaActivity activity;
    private final SchemaShareContent content;

    ShareImageCallback(SchemaActivity activity, SchemaShareContent content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                content.bitmap = bitmap;
                activity.shareContainer = new SchemaShareContainer(activity, content);
                activity.shareContainer.show();
            }
        });
    }
}
