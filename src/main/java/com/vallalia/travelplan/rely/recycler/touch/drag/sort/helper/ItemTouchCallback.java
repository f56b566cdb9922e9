/*
 * Connects ItemTouchHelper gestures to an ItemTouchAdapter. The helper asks for movement flags,
 * then passes each move, swipe and gesture end to the adapter, using the rows' adapter positions.
 * Dragging is always up or down. Swipe directions are given only when swipeEnabled is set, which
 * matches isItemViewSwipeEnabled.
 */
package com.vallalia.travelplan.rely.recycler.touch.drag.sort.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Vertical drag (from a long press or an explicit startDrag) for an ItemTouchAdapter; swiping
 * sideways is on only when asked for.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter adapter;
    private final boolean swipeEnabled;

    public ItemTouchCallback(ItemTouchAdapter adapter, boolean swipeEnabled) {
        this.adapter = adapter;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // START | END lets a row be swiped either way. 0 gives no swipe direction, so onSwiped is
        // not reached.
        int swipe = swipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, swipe);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Both positions are read fresh on each call, so once the adapter has moved a row, the
        // next step sees its new place.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super.clearView resets the row's view first. onItemDragEnd is then called after a drag
        // and after a swipe alike.
        super.clearView(recyclerView, viewHolder);
        adapter.onItemDragEnd(viewHolder);
    }
}
