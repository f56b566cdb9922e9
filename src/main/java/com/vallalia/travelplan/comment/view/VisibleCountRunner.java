/*
 * When run, sets the count view's layout height to the height given at construction, undoing
 * InvisibleCountRunner's 0 height.
 */
package com.vallalia.travelplan.comment.view;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Opens the comment-count row to its full height.
 */
class VisibleCountRunner implements Runnable {

    private final TextView countView;
    private final int height;

    VisibleCountRunner(TextView countView, int height) {
        this.countView = countView;
        this.height = height;
    }

    @Override
    public void run() {
        // The cast needs the view's parent to be a LinearLayout; the changed params take effect
        // only through setLayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) countView.getLayoutParams();
        layoutParams.height = height;
        countView.setLayoutParams(layoutParams);
    }
}
