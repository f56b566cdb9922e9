package com.vallalia.travelplan.rely.com.mobeta.android.dslv;

/**
 * Told when a row of a DragSortListView was dragged from one position and dropped at another.
 */
public interface RowDropListener {

    void endDrop(int from, int to);
}
