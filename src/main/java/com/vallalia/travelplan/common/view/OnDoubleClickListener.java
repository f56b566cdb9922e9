package com.vallalia.travelplan.common.view;

import android.view.View;

/**
 * Told when a CmDoubleClickTextView is double-tapped.
 */
public interface OnDoubleClickListener {

    void onDoubleClick(View view);
}
