package com.vallalia.travelplan.rely.image;

import android.widget.ImageView;

/**
 * Shows a server image in a view, decoded at about width x height (0 x 0 keeps its size); the
 * same work as ImageDisplayer.
 */
public class RemoteImageLoader {

    public static void display(String url, ImageView view, int width, int height) {
        ImageDisplayer.display(url, view, width, height);
    }
}
