package com.vallalia.travelplan.home.control.activity;

import android.content.Context;

import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import rx.Observable;
import rx.Subscriber;

/**
 * The home screen's start-up work off the main thread: the kept user and launch data are read;
 * then the invitation code waiting for the logged-in user, if any (preferences "invitation"), is
 * handed on (null when there is none).
 */
class InitOnSubscribe implements Observable.OnSubscribe<String> {
    private static final String PREFS = "invitation";
    private static final String KEY_INVITER = "inviter";

    private final HomeActivity activity;

    InitOnSubscribe(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        Context context = activity.getApplicationContext();
        UserInfoManager.init(context);
        AppLaunchHelper.init();
        String inviter = UserInfoManager.getInstance().getSessionKey(context) == null ? null : pendingInviter(context);
        subscriber.onNext(inviter);
        subscriber.onCompleted();
    }

    /** The invitation code (the inviting user's id) waiting to be accepted, or null. */
    static String pendingInviter(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_INVITER, null);
    }

    static void setPendingInviter(Context context, String inviter) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_INVITER, inviter).commit();
    }
}
