/*
 * Gives ItemTouchHelper the drag rules for note rows. Long-press dragging and swiping are off,
 * position 0 never moves, and other rows move up or down. Each move is handed to
 * NoteElementAdapter.moveItem. When a drag ends, the default view reset runs first and then the
 * adapter's endDrag.
 */
package com.vallalia.travelplan.delegate;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.vallalia.travelplan.adapter.NoteElementAdapter;
import com.vallalia.travelplan.holder.NoteItemHolder;

/**
 * Drag and drop of the note editor's rows. Drags start from a long press (through the adapter);
 * the header row neither moves nor takes a row, and a refused move marks the row dragLimited.
 */
public class NtItemTouchCallback extends ItemTouchHelper.Callback {

    private final NoteElementAdapter adapter;

    public NtItemTouchCallback(NoteElementAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Position 0, and -1 for a holder with no adapter position, get no flags and cannot be
        // dragged.
        if (viewHolder.getAdapterPosition() <= 0) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // A target at position 0 is refused before the adapter is asked, so no row can take the
        // header's place. The result tells ItemTouchHelper whether the move happened.
        boolean moved = target.getAdapterPosition() > 0
                && adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        if (!moved && viewHolder instanceof NoteItemHolder) {
            ((NoteItemHolder) viewHolder).dragLimited = true;
        }
        return moved;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.endDrag(viewHolder);
    }
}
