/*
 * Hides the hotel history menu once its collapse animation has ended, clearing the fragment's
 * editMode flag.
 */
package com.vallalia.travelplan.dest.control.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * The hotel history menu has closed: the expanded list and masker are hidden.
 */
final class CollapseAnimatorListener extends AnimatorListenerAdapter {
    private final DtHotelLocalHistoryQFragment fragment;

    CollapseAnimatorListener(DtHotelLocalHistoryQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // These steps run at the end of the animation rather than the start, so the list and
        // masker stay visible while it plays and editMode stays true until it finishes.
        fragment.expandedMenu.setVisibility(View.GONE);
        fragment.masker.setVisibility(View.GONE);
        fragment.editMode = false;
    }
}
