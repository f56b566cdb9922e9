package com.vallalia.travelplan.adapter;

import android.view.View;

/**
 * Told which row of a list adapter was tapped; the row view's tag holds its adapter position.
 */
public interface OnAdapterItemClickListener {
    void onItemClick(View v);
}
