package com.vallalia.travelplan.dest.control.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of hideMenu's delay: the hotel menu and its masker are hidden and the callback is told.
 */
final class HideAnimatorListener extends AnimatorListenerAdapter {
    private final DtHotelListMenuQFragment fragment;

    HideAnimatorListener(DtHotelListMenuQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.menuContent.setVisibility(View.GONE);
        fragment.maskerView.setVisibility(View.GONE);
        fragment.ready = false;
        if (fragment.menuCallback != null) {
            fragment.menuCallback.onMenuHidden();
        }
    }
}
