/*
 * Finishes the slide-out of the activity's navigation bar: when the animation ends, it is cleared
 * from layoutWebNavi and the bar is set GONE, so it stops taking layout space.
 */
package com.vallalia.travelplan.community;

import android.view.View;
import android.view.animation.Animation;

/**
 * The navigation bar is hidden once it has slid out.
 */
class BottomOutAnimationListener implements Animation.AnimationListener {

    private final TouchCommunityActivity activity;

    BottomOutAnimationListener(TouchCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.layoutWebNavi.clearAnimation();
        activity.layoutWebNavi.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
