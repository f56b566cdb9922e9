/*
 * Turns touches on a DragSortListView into drop and remove calls on that list. A gesture starts on
 * touch down over a row's handle, is held in dragFrom while the finger moves, and ends on lift
 * with listView.remove or listView.drop; a cancel ends it silently. No drag starts unless sorting
 * and drag on down were both enabled, and fling removal also needs both removal switches.
 */
package com.vallalia.travelplan.rely.com.mobeta.android.dslv;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Starts a drag when a row is touched on its drag handle, follows the finger and drops the row
 * at the row under the finger when it is lifted. enableDragOnDown()/enableFlingRemove() choose
 * starting the drag on touch down and removing by fling; setSortEnabled/setRemoveEnabled switch
 * sorting and removing on or off.
 */
public class DragSortController implements View.OnTouchListener {

    private final DragSortListView listView;
    private int dragHandleId;
    private boolean dragOnDown;
    private boolean flingRemove;
    private boolean sortEnabled;
    private boolean removeEnabled;
    /**
     * Adapter position of the dragged row, or INVALID_POSITION when no drag is in progress.
     */
    private int dragFrom = AdapterView.INVALID_POSITION;
    private float downX;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
    }

    public void setDragHandleId(int dragHandleId) {
        this.dragHandleId = dragHandleId;
    }

    public void enableDragOnDown() {
        dragOnDown = true;
    }

    public void enableFlingRemove() {
        flingRemove = true;
    }

    public void setSortEnabled(boolean sortEnabled) {
        this.sortEnabled = sortEnabled;
    }

    public void setRemoveEnabled(boolean removeEnabled) {
        this.removeEnabled = removeEnabled;
    }

    /**
     * Finds the row among the visible children by subtracting the first visible position (position
     * 12 with 10 first visible is child 2); a row not on screen, or one without the handle, gives
     * false.
     */
    private boolean onHandle(int position, MotionEvent event) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(dragHandleId);
        if (handle == null) {
            return false;
        }
        Rect rect = new Rect();
        handle.getHitRect(rect);
        // The hit rect is relative to the handle's parent, so each ancestor's offset up to the row
        // is added to reach row coordinates.
        View parent = (View) handle.getParent();
        while (parent != null && parent != row) {
            rect.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return rect.contains((int) event.getX() - row.getLeft(), (int) event.getY() - row.getTop());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int position = listView.pointToPosition((int) event.getX(), (int) event.getY());
                dragFrom = sortEnabled && dragOnDown && position != AdapterView.INVALID_POSITION
                        && onHandle(position, event) ? position : AdapterView.INVALID_POSITION;
                downX = event.getX();
                // True consumes the down and the moves after it, so the list itself does not
                // scroll or click during a drag.
                return dragFrom != AdapterView.INVALID_POSITION;
            }
            case MotionEvent.ACTION_MOVE:
                return dragFrom != AdapterView.INVALID_POSITION;
            case MotionEvent.ACTION_UP: {
                if (dragFrom == AdapterView.INVALID_POSITION) {
                    return false;
                }
                int from = dragFrom;
                dragFrom = AdapterView.INVALID_POSITION;
                // Travel over half the list width counts as a fling: on a 1080 pixel list, 600
                // pixels of horizontal travel removes the row.
                if (removeEnabled && flingRemove && Math.abs(event.getX() - downX) > listView.getWidth() / 2) {
                    listView.remove(from);
                    return true;
                }
                int to = listView.pointToPosition((int) event.getX(), (int) event.getY());
                // Lifted outside any row: above the list drops on the first visible row, otherwise
                // on the last.
                if (to == AdapterView.INVALID_POSITION) {
                    to = event.getY() < 0 ? listView.getFirstVisiblePosition() : listView.getLastVisiblePosition();
                }
                listView.drop(from, to);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                dragFrom = AdapterView.INVALID_POSITION;
                return false;
            default:
                return false;
        }
    }
}
