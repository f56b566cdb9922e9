package com.vallalia.travelplan.myinfo.activity;

import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import rx.Observable;
import rx.functions.Func1;

/**
 * Sends the new nickname with the account's name, mobile and email, and keeps it on the user
 * being edited, which NickUpdateSubscriber saves once the server accepts it.
 */
class NickNameUpdateFunc implements Func1<String, Observable<BaseEmptyResult>> {

    private final MiUserEditActivity activity;

    NickNameUpdateFunc(MiUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<BaseEmptyResult> call(String nickName) {
        activity.userInfo.nickName = nickName;
        return HttpMethods.USER().postUserUpdateNeckName(nickName, activity.userInfo.userName, activity.userInfo.mobile,
                activity.userInfo.email, activity.userInfo.sessionKey);
    }
}
