package com.vallalia.travelplan.dest.control;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * Layout changes of the alert form (the keyboard opening shrinks it): when the form no longer
 * fits, it scrolls so the save button stays in view.
 */
final class ScrollButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final DtFlightAddCheapNotifyActivity activity;
    private final ScrollView scrollView;
    private final View saveButton;
    private int lastHeight = -1;

    ScrollButtonLayoutListener(DtFlightAddCheapNotifyActivity activity, ScrollView scrollView, View saveButton) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.saveButton = saveButton;
    }

    @Override
    public void onGlobalLayout() {
        int height = scrollView.getHeight();
        if (height != lastHeight) {
            lastHeight = height;
            if (saveButton.getBottom() > scrollView.getScrollY() + height) {
                scrollView.smoothScrollTo(0, saveButton.getBottom() - height);
            }
        }
    }
}
