/*
 * Wraps the cropped avatar's path in a File for the steps that take a File, such as
 * AvatarFileFilter and AvatarUploadFunc.
 */
package com.vallalia.travelplan.myinfo.activity;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

/**
 * The cropped avatar's path as its file.
 */
class AvatarFileFunc implements Func1<String, Observable<File>> {

    private final MiInfoActivity activity;

    AvatarFileFunc(MiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<File> call(String path) {
        // Emits exactly one File; whether the file exists is left to the filter.
        return Observable.just(new File(path));
    }
}
