package com.vallalia.travelplan.myinfo.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import rx.functions.Action1;

/**
 * Opens the system cropper on the chosen photo: a square 300 x 300 avatar written to the crop
 * file; its result comes back as request 221.
 */
class PhotoCropAction implements Action1<Uri> {

    private final MiInfoActivity activity;

    PhotoCropAction(MiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.avatarCropFile));
        activity.startActivityForResult(intent, 221);
    }
}
