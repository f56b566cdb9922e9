package com.vallalia.travelplan.myinfo.activity;

import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import rx.Subscriber;

/**
 * The profile fetched from user/info: it is kept (with the session and login type of the stored
 * user, which the answer does not carry) and shown. Without an answer the stored profile is shown.
 */
class UserInfoSubscriber extends Subscriber<UserInfo> {

    private final MiInfoActivity activity;

    UserInfoSubscriber(MiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        UserInfo stored = UserInfoManager.getInstance().getUserInfo(activity.getApplicationContext());
        if (stored != null) {
            activity.initUserInfo(stored);
        }
    }

    @Override
    public void onNext(UserInfo userInfo) {
        UserInfo stored = UserInfoManager.getInstance().getUserInfo(activity.getApplicationContext());
        if (userInfo == null || userInfo.errorCode != 0 || stored == null) {
            onError(null);
            return;
        }
        userInfo.sessionKey = stored.sessionKey;
        userInfo.loginType = stored.loginType;
        UserInfoManager.getInstance().saveUserInfo(activity.getApplicationContext(), userInfo);
        activity.initUserInfo(userInfo);
    }
}
