package com.vallalia.travelplan.home.control.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import rx.functions.Action1;

/**
 * The splash's timer fired: on the first start the guide pages come first (they lead to the home
 * screen), later starts go straight to the home screen.
 */
class WelcomeNextAction implements Action1<Long> {
    private static final String PREFS = "welcome";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    private final WelcomeActivity activity;

    WelcomeNextAction(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long tick) {
        if (activity.isFinishing()) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sp.getBoolean(KEY_GUIDE_SHOWN, false)) {
            sp.edit().putBoolean(KEY_GUIDE_SHOWN, true).commit();
            activity.startActivity(new Intent(activity, GuideActivity.class));
            activity.finish();
        } else {
            activity.openHomeAndFinish();
        }
    }
}
