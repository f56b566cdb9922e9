package com.vallalia.travelplan.myinfo.activity;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import rx.Subscriber;

/**
 * Result of the nickname update: on success the user with the new nickname is saved and the page
 * closes with 225; a refusal shows the server's message.
 */
class NickUpdateSubscriber extends Subscriber<BaseEmptyResult> {

    private final MiUserEditActivity activity;

    NickUpdateSubscriber(MiUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.showToast(activity.getString(R.string.miUserUpdateFail));
    }

    @Override
    public void onNext(BaseEmptyResult result) {
        if (result.errorCode == 0) {
            UserInfoManager.getInstance().saveUserInfo(activity.getApplicationContext(), activity.userInfo);
            activity.showToast(activity.getString(R.string.miUserUpdateSuccess));
            // 225 tells MiInfoActivity (request 22) to fetch the profile again
            activity.setResult(225);
            activity.finish();
        } else {
            activity.showToast(result.errorMsg);
        }
    }
}
