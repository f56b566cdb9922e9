/*
 * Ends the hide animation of SaWebActivity's bottom navigation bar by taking the bar out of the
 * layout.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the bottom navigation bar once it has slid out.
 */
class HideNaviAnimationListener implements Animation.AnimationListener {
    private final SaWebActivity activity;

    HideNaviAnimationListener(SaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The finished animation is detached before hiding, so it is not left on the view when the
        // bar is shown again.
        activity.layoutWebNavi.clearAnimation();
        activity.layoutWebNavi.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
