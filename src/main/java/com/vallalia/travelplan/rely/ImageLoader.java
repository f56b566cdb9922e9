package com.vallalia.travelplan.rely;

import android.widget.ImageView;

/**
 * Image loading under the package some views import; the work is rely.image.ImageLoader's.
 */
public class ImageLoader {

    public static final ImageLoader instance = new ImageLoader();

    public void loadImage(String url, ImageView view) {
        com.vallalia.travelplan.rely.image.ImageLoader.load(url, view);
    }
}
