package com.vallalia.travelplan.callback;

import android.view.View;

/**
 * Taps on an expandable text: on the text itself, or on the toggle that expands or collapses it.
 */
public interface OnExpandViewListener {
    void onContentClick();

    void onToggle(boolean expanded);

    void onExpand(View collapseView, boolean expanded);
}
