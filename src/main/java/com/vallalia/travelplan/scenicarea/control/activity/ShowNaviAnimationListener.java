/*
 * Shows SaWebActivity's bottom navigation bar when its slide-in animation starts and detaches the
 * animation when it ends.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the bottom navigation bar as it slides in.
 */
class ShowNaviAnimationListener implements Animation.AnimationListener {
    private final SaWebActivity activity;

    ShowNaviAnimationListener(SaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Made visible at the start rather than the end, so the bar is seen sliding in.
        activity.layoutWebNavi.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The bar stays VISIBLE; only the finished animation is removed.
        activity.layoutWebNavi.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
