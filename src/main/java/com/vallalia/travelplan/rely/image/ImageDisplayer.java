package com.vallalia.travelplan.rely.image;

import android.widget.ImageView;

/**
 * Shows an image (url or local path) in a view, decoded at about width x height; 0 x 0 keeps the
 * image's own size. The work is ImageLoader's.
 */
public class ImageDisplayer {

    public static void display(String location, ImageView view) {
        ImageLoader.load(location, view);
    }

    public static void display(String location, ImageView view, int width, int height) {
        ImageLoader.loadResized(location, view, width, height);
    }
}
