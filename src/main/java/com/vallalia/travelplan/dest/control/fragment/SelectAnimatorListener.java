package com.vallalia.travelplan.dest.control.fragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of the masker animation of selectMenu: the chosen menu (1 facet, 2 area, 3 distance,
 * 4 sort, 5 facet groups) opens.
 */
final class SelectAnimatorListener extends AnimatorListenerAdapter {
    private final DtPoiListMenuQFragment fragment;
    private final int type;

    SelectAnimatorListener(DtPoiListMenuQFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.showMenu(type);
        fragment.expanded = true;
    }
}
