package com.vallalia.travelplan.view;

/**
 * The refresh and load-more callbacks of a SwipeContainer, under the name some screens use.
 */
public interface OnSwipeListener extends CtBodyActionListener {
}
