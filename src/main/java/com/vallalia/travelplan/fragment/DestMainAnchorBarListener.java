package com.vallalia.travelplan.fragment;

import android.view.View;

import com.vallalia.travelplan.dest.control.controller.AnchorClickListener;

/**
 * Click on the dock anchor bar of the DEST page: the page scrolls to the group, the dock bar keeping
 * its own selection.
 */
public class DestMainAnchorBarListener implements AnchorClickListener {
    private final DestMainFragment fragment;

    public DestMainAnchorBarListener(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnchorClick(Object anchor, int cardIndex) {
        fragment.onAnchorClick(anchor instanceof View ? (View) anchor : null, cardIndex, true);
    }
}
