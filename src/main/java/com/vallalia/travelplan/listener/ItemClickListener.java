package com.vallalia.travelplan.listener;

import android.view.View;

/**
 * Told about a tap on a list row; the row's position is the view tag.
 */
public interface ItemClickListener {

    void onItemClick(View view);
}
