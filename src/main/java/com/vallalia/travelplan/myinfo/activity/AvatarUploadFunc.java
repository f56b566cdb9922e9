/*
 * Sends the avatar file as the user's new head image, signed with the stored session key, and
 * returns the server's empty-result stream for AvatarUploadSubscriber.
 */
package com.vallalia.travelplan.myinfo.activity;

import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.functions.Func1;

/**
 * Uploads the cropped avatar as the user's head image (user/updateHeadImage).
 */
class AvatarUploadFunc implements Func1<File, Observable<BaseEmptyResult>> {

    private final MiInfoActivity activity;

    AvatarUploadFunc(MiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<BaseEmptyResult> call(File file) {
        // The body is always labelled image/jpeg, whatever the file holds.
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The session key is read at call time through the application context.
        return HttpMethods.USER().postUserUploadAvatar(image, UserInfoManager.getInstance().getSessionKey(activity.getApplicationContext()));
    }
}
