package com.vallalia.travelplan.dest.control.listener;

import android.view.View;

/**
 * Click on an anchor of the DEST page: item is the card group 1 to 3 (4 the plan list);
 * fromAnchor is true when the click came from the dock anchor bar itself.
 */
public interface AnchorClickListener extends com.vallalia.travelplan.dest.control.controller.AnchorClickListener {
    void onAnchorClick(View view, int item, boolean fromAnchor);

    /**
     * A click on the header's own anchor bar.
     */
    @Override
    default void onAnchorClick(Object anchor, int cardIndex) {
        onAnchorClick(anchor instanceof View ? (View) anchor : null, cardIndex, false);
    }
}
