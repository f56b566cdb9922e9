package com.vallalia.travelplan.myinfo.activity;

import java.io.File;

import rx.functions.Func1;

/**
 * Uploads only a cropped avatar that was actually written.
 */
class AvatarFileFilter implements Func1<File, Boolean> {

    private final MiInfoActivity activity;

    AvatarFileFilter(MiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean call(File file) {
        return file.exists() && file.length() > 0;
    }
}
