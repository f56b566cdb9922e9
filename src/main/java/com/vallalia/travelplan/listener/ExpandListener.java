package com.vallalia.travelplan.listener;

import android.view.View;

/**
 * Told by an expandable text block when its content is tapped (while it answers content taps) and
 * when it is expanded or collapsed.
 */
public interface ExpandListener {

    void eOnContentClick(View view);

    void onExpand(View view, boolean expanded);
}
