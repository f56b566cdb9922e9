package com.vallalia.travelplan.delegate;

import android.view.View;

/**
 * Receives taps and long presses on the items of a RecyclerView, through
 * RecyclerItemTouchListener. position is the adapter position of the item.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongPress(View view, int position);
}
