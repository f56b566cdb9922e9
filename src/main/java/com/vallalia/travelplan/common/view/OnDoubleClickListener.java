package com.vallalia.travelplan.common.view;

import android.view.View;

/**
 * Told when a view is tapped twice in quick succession.
 */
public interface OnDoubleClickListener {
    void onDoubleClick(View v);
}
