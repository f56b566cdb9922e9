package com.vallalia.travelplan.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Hides the share sheet fragment once its slide-out animation has ended.
 */
class ShareHideAnimatorListener extends AnimatorListenerAdapter {

    private final NtShareFragment fragment;

    ShareHideAnimatorListener(NtShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.isAdded()) {
            fragment.pHideFragment(fragment, 0, 0);
        }
    }
}
