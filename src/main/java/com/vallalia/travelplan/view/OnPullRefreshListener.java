package com.vallalia.travelplan.view;

import com.vallalia.travelplan.delegate.ItemClickListener;

/**
 * The pull-down refresh callbacks of a list screen together with the taps on its items (the
 * screen passes itself to SuperSwipeRefreshLayout and to RecyclerItemTouchListener).
 */
public interface OnPullRefreshListener extends SwipeRefreshListener, ItemClickListener {
}
