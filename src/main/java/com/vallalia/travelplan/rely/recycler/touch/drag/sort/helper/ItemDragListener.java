package com.vallalia.travelplan.rely.recycler.touch.drag.sort.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a row drag starts (to hand the row to the ItemTouchHelper) and when it ends.
 */
public interface ItemDragListener {

    void onStartDrag(RecyclerView.ViewHolder holder);

    void onEndDrag(RecyclerView.ViewHolder holder);
}
