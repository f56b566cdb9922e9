package com.vallalia.travelplan.myinfo.activity;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import rx.Subscriber;

/**
 * Result of the avatar upload: on success the caller is told (225) and the profile, with the new
 * head image, is fetched again; a failure shows a message.
 */
class AvatarUploadSubscriber extends Subscriber<BaseEmptyResult> {

    private final MiInfoActivity activity;

    AvatarUploadSubscriber(MiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        activity.pShowAlphaLoading(false);
    }

    @Override
    public void onError(Throwable e) {
        activity.pShowAlphaLoading(false);
        activity.showToast(activity.getString(R.string.miUserUpdateFail));
    }

    @Override
    public void onNext(BaseEmptyResult result) {
        if (result.errorCode == 0) {
            activity.setResult(225);
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(activity.getApplicationContext());
            if (userInfo != null) {
                activity.postUserInfo(userInfo);
            }
        } else {
            activity.showToast(result.errorMsg);
        }
    }
}
