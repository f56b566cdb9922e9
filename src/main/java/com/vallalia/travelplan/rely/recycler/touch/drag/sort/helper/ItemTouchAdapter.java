package com.vallalia.travelplan.rely.recycler.touch.drag.sort.helper;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter whose rows can be reordered (and optionally swiped away) by ItemTouchCallback.
 */
public interface ItemTouchAdapter {

    /** Moves the row; false refuses the move. */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    /** The drag or swipe of the row has ended. */
    void onItemDragEnd(RecyclerView.ViewHolder holder);
}
