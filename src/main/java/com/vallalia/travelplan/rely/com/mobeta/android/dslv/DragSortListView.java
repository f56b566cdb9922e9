package com.vallalia.travelplan.rely.com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows are reordered by dragging their handle (see DragSortController); the drop is
 * reported to the drop listener, a removal to the remove listener.
 */
public class DragSortListView extends ListView {

    /**
     * Told when a row was removed from the list.
     */
    public interface RemoveListener {

        void remove(int which);
    }

    private RowDropListener dropListener;
    private RemoveListener removeListener;
    private DragSortController floatViewManager;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(RowDropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setFloatViewManager(DragSortController floatViewManager) {
        this.floatViewManager = floatViewManager;
    }

    void drop(int from, int to) {
        if (dropListener != null && from != to) {
            dropListener.endDrop(from, to);
        }
    }

    void remove(int which) {
        if (removeListener != null) {
            removeListener.remove(which);
        }
    }
}
