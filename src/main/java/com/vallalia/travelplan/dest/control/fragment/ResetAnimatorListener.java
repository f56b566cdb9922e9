package com.vallalia.travelplan.dest.control.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of the masker animation of resetSelection: the menu and masker are hidden and emptied.
 */
final class ResetAnimatorListener extends AnimatorListenerAdapter {
    private final DtPoiListMenuQFragment fragment;

    ResetAnimatorListener(DtPoiListMenuQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.menuContent.setVisibility(View.GONE);
        fragment.menuMasker.setVisibility(View.GONE);
        fragment.expanded = false;
        fragment.resetAdapters();
    }
}
