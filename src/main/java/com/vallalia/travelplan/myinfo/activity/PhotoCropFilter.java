package com.vallalia.travelplan.myinfo.activity;

import android.net.Uri;

import rx.functions.Func1;

/**
 * Lets the chosen photo on to cropping only when a file for the cropped avatar could be set.
 */
class PhotoCropFilter implements Func1<Uri, Boolean> {

    private final MiInfoActivity activity;

    PhotoCropFilter(MiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean call(Uri uri) {
        return activity.avatarCropFile != null;
    }
}
