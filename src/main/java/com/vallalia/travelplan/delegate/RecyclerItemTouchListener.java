package com.vallalia.travelplan.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Turns single taps and long presses on the items of a RecyclerView into ItemClickListener calls,
 * with the item view and its adapter position. Touches outside any item are ignored, and the
 * touch is never consumed, so the item's own views still get it; a tap on a view inside the item
 * that acts on a click (has a click listener) is left to that view. The lift after a long press
 * clicks the item's pressed view as a tap's lift would, unless the long press showed a window (a
 * prompt): that window takes the window focus, and a view losing it is unpressed
 * (View.onWindowFocusChanged), so the lift clicks nothing behind it.
 */
public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    /** The same callbacks as ItemClickListener, under the names some lists use. */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final ItemClickListener listener;
    private final GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public RecyclerItemTouchListener(Context context, ItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChild(e);
                // a tap on a view inside the item that acts on it (a row's button) is that view's alone
                if (child != null && RecyclerItemTouchListener.this.listener != null
                        && !onClickableView(child, e.getX() - child.getLeft() - child.getTranslationX(),
                        e.getY() - child.getTop() - child.getTranslationY())) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        RecyclerItemTouchListener.this.listener.onItemClick(child, position);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChild(e);
                if (child != null && RecyclerItemTouchListener.this.listener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        RecyclerItemTouchListener.this.listener.onItemLongPress(child, position);
                    }
                }
            }
        });
    }

    public RecyclerItemTouchListener(Context context, final OnItemClickListener listener) {
        this(context, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
            }

            @Override
            public void onItemLongPress(View view, int position) {
                listener.onItemLongClick(view, position);
            }
        });
    }

    /** Whether the point (in the view's own coordinates) lies on a shown view inside it that has a click listener. */
    private static boolean onClickableView(View view, float x, float y) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = ((ViewGroup) view).getChildAt(i);
            float innerX = x + view.getScrollX() - inner.getLeft();
            float innerY = y + view.getScrollY() - inner.getTop();
            if (inner.getVisibility() == View.VISIBLE && innerX >= 0 && innerY >= 0 && innerX < inner.getWidth()
                    && innerY < inner.getHeight() && (inner.hasOnClickListeners() || onClickableView(inner, innerX, innerY))) {
                return true;
            }
        }
        return false;
    }

    private View findChild(MotionEvent e) {
        return recyclerView == null ? null : recyclerView.findChildViewUnder(e.getX(), e.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        recyclerView = view;
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
