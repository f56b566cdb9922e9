package com.vallalia.travelplan.delegate;

/**
 * Another name for ItemClickListener: taps and long presses on RecyclerView items, delivered
 * through RecyclerItemTouchListener.
 */
public interface OnRecyclerItemClickListener extends ItemClickListener {
}
