/*
 * Finishes the slide-in of the activity's navigation bar: when the animation ends, it is cleared
 * from layoutWebNavi and the bar is made visible. Start and repeat do nothing.
 */
package com.vallalia.travelplan.community;

import android.view.View;
import android.view.animation.Animation;

/**
 * The navigation bar is shown once it has slid in.
 */
class BottomInAnimationListener implements Animation.AnimationListener {

    private final TouchCommunityActivity activity;

    BottomInAnimationListener(TouchCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.layoutWebNavi.clearAnimation();
        activity.layoutWebNavi.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
