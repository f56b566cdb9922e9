package com.vallalia.travelplan.helper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.home.model.bean.PushMsgBean;
import com.vallalia.wagon.push.core.PushDispatcher;

import android.content.Intent;

/**
 * The home screen's push helper: starts the push service, opens a message that arrived while the
 * app was in the background, clears the app's notifications when home shows, records each plan
 * search a push or link asks for, and opens the city a launch link names.
 */
public class HomePushHelper {
    private static final int MODULE_PUSH = 5;

    private HomeActivity activity;

    public HomePushHelper(HomeActivity activity) {
        this.activity = activity;
    }

    /** Starts the push service. */
    public static void initialize() {
        PushManager.getInstance().initialize(TravelApplication.getContext());
    }

    /** Home is up: a message kept while the app was in the background is opened now. */
    public void onHomeCreated() {
        PushMsgBean pending = PushDispatcher.getInstance().takePending();
        if (pending != null && activity != null) {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.putExtra("push", pending);
            activity.startActivity(intent);
        }
    }

    /** Home shows: the app's notifications are cleared. */
    public void onResume(Activity activity) {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /** Records the plan search the push or link asked for. */
    public static void handlePush(PushMsgBean bean) {
        StatisticsLogger.logEvent(MODULE_PUSH, "search:" + (bean.getKeyword() == null ? "" : bean.getKeyword()), 1);
    }

    /** A launch link of type 1 opens the city with the id. */
    public void launch(String cityId) {
        if (activity != null && !TextUtils.isEmpty(cityId) && TextUtils.isDigitsOnly(cityId)) {
            HomeActivity.startWithCity(activity, Integer.parseInt(cityId), null);
        }
    }

    public void onDestroy() {
        activity = null;
    }
}
