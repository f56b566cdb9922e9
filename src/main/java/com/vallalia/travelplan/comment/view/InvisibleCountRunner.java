/*
 * When run, sets the count view's layout height to 0; VisibleCountRunner sets a given height back.
 */
package com.vallalia.travelplan.comment.view;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Collapses the comment-count row to height 0.
 */
class InvisibleCountRunner implements Runnable {

    private final TextView countView;

    InvisibleCountRunner(TextView countView) {
        this.countView = countView;
    }

    @Override
    public void run() {
        // The cast needs the view to sit in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) countView.getLayoutParams();
        layoutParams.height = 0;
        countView.setLayoutParams(layoutParams);
    }
}
