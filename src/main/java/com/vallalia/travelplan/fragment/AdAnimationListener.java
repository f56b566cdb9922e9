package com.vallalia.travelplan.fragment;

import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;

import java.io.File;

/**
 * The splash image has faded in. With a downloaded ad image: the ad shows, can be tapped, and a
 * five-second countdown leads home. Without: the home screen opens.
 */
class AdAnimationListener implements Animation.AnimationListener {
    static final long AD_MILLIS = 5 * 1000;

    private final WelcomeFragment fragment;
    private final String localImgUrl;

    AdAnimationListener(WelcomeFragment fragment, String localImgUrl) {
        this.fragment = fragment;
        this.localImgUrl = localImgUrl;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (localImgUrl == null) {
            fragment.startHome();
            return;
        }
        fragment.imageView.setImageURI(Uri.fromFile(new File(localImgUrl)));
        fragment.canAdClick = true;
        fragment.skipContainer.setVisibility(View.VISIBLE);
        fragment.adClockTimer = new AdClockTimer(fragment, AD_MILLIS);
        fragment.adClockTimer.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
