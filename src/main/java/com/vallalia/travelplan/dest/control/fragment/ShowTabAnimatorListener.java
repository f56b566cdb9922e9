package com.vallalia.travelplan.dest.control.fragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of hideMenuThen's delay: the tab given as action (1 to 4) opens in place of the one shown.
 */
final class ShowTabAnimatorListener extends AnimatorListenerAdapter {
    private final DtHotelListMenuQFragment fragment;
    private final int action;

    ShowTabAnimatorListener(DtHotelListMenuQFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.showTabMenu(action);
        fragment.ready = true;
    }
}
