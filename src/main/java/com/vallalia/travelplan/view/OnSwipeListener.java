package com.vallalia.travelplan.view;

import com.vallalia.travelplan.delegate.ItemClickListener;

/**
 * The refresh and load-more callbacks of a SwipeContainer together with the taps on its items,
 * for a screen that passes itself to both.
 */
public interface OnSwipeListener extends CtBodyActionListener, ItemClickListener {
}
