/*
 * Runs the daily check-in and the check-in status query, each as an Rx subscription whose outcome
 * goes to the CheckinCallback. Every path of checkin ends with onCheckinRequestFinished, whether
 * it shows a dialog, gets a result or fails. queryStatus reports the status on success and the
 * finished signal only on error. Both subscriptions are kept so release can stop them when the
 * page goes away.
 */
package com.vallalia.travelplan.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.UserCheckinResult;
import com.vallalia.travelplan.network.api.result.UserCheckinStatusResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.Subscriber;
import rx.Subscription;

/**
 * A logged-in user who is a Qunar user or has a mobile number checks in directly; other logged-in
 * users are told only Qunar users can, and logged-out users are asked to log in.
 */
public class DefaultCheckinPresenter implements CheckinPresenter {
    private final CheckinCallback callback;
    /**
     * Each field keeps only the latest request of its kind and is read only by release.
     */
    private Subscription statusSubscription;
    private Subscription checkinSubscription;

    public DefaultCheckinPresenter(CheckinCallback callback) {
        this.callback = callback;
    }

    private Context context() {
        return TravelApplication.getAppContext();
    }

    @Override
    public void checkin(boolean loggedIn) {
        // A logged-out user gets the login dialog and the finished signal, and no request is sent.
        if (!loggedIn) {
            callback.showLoginRequiredDialog();
            callback.onCheckinRequestFinished();
            return;
        }
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(context());
        // A null UserInfo falls to the only-Qunar dialog, even though the caller reported a
        // session.
        if (userInfo != null && (userInfo.isQunarUser() || !TextUtils.isEmpty(userInfo.mobile))) {
            // The request carries the stored user token.
            checkinSubscription = HttpMethods.USER().postCheckin(UserInfoManager.getInstance().getUserToken(context()), 1)
                    .compose(RxSchedulers.<UserCheckinResult>applySchedulers())
                    .subscribe(new Subscriber<UserCheckinResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed check-in reports no result, only the end of the request.
                            callback.onCheckinRequestFinished();
                        }

                        @Override
                        public void onNext(UserCheckinResult result) {
                            // The result is delivered before the finished signal, so the page
                            // still shows its pending state when it handles the result.
                            callback.onCheckinResult(result);
                            callback.onCheckinRequestFinished();
                        }
                    });
        } else {
            callback.showOnlyQunarUserDialog();
            callback.onCheckinRequestFinished();
        }
    }

    @Override
    public void queryStatus() {
        // Sends whatever token is stored, without checking the login state first.
        statusSubscription = HttpMethods.USER().postCheckinStatus(UserInfoManager.getInstance().getUserToken(context()))
                .compose(RxSchedulers.<UserCheckinStatusResult>applySchedulers())
                .subscribe(new Subscriber<UserCheckinStatusResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onCheckinRequestFinished();
                    }

                    @Override
                    public void onNext(UserCheckinStatusResult result) {
                        // A successful status query does not call onCheckinRequestFinished.
                        callback.onCheckinStatus(result);
                    }
                });
    }

    @Override
    public void release() {
        // The null checks let release run before any request was made.
        if (statusSubscription != null) {
            statusSubscription.unsubscribe();
        }
        if (checkinSubscription != null) {
            checkinSubscription.unsubscribe();
        }
    }
}
