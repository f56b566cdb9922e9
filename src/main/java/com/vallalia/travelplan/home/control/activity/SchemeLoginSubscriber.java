package com.vallalia.travelplan.home.control.activity;

import android.text.TextUtils;

import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import rx.functions.Action1;

/**
 * The user of a synLoginForTouch link (logged in on the touch site): kept as the app's logged-in
 * user when the server knows the session; the link screen then closes.
 */
class SchemeLoginSubscriber implements Action1<UserInfo> {
    private final SchemaActivity activity;

    SchemeLoginSubscriber(SchemaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(UserInfo userInfo) {
        if (userInfo != null && userInfo.errorCode == 0 && !TextUtils.isEmpty(userInfo.sessionKey)) {
            UserInfoManager.getInstance().saveUserInfo(activity.getApplicationContext(), userInfo);
            // 211: the web login page (LrSignInActivity, request 21) passes it on and closes
            activity.setResult(211);
        }
        activity.finish();
    }
}
