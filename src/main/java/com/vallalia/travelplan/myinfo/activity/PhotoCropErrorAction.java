package com.vallalia.travelplan.myinfo.activity;

import com.vallalia.travelplan.R;

import rx.functions.Action1;

/**
 * The cropper could not be opened: the avatar stays as it is.
 */
class PhotoCropErrorAction implements Action1<Throwable> {

    private final MiInfoActivity activity;

    PhotoCropErrorAction(MiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.showToast(activity.getString(R.string.miUserUpdateFail));
    }
}
