/*
 * Shows every item of a ListAdapter side by side in one horizontal LinearLayout inside a
 * HorizontalScrollView, and rebuilds all item views whenever the adapter reports a change. A tap
 * on an item goes to the AdapterView.OnItemClickListener with the item's position and id. Touch
 * events and a Runnable that polls every 50 ms move the scroll state from touch scroll to fling to
 * idle, and tell a listener on each change. Every change of the scroll offset recomputes
 * mLeftViewAdapterIndex and passes the offset to onChangedX.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling list of the views of an adapter. mLeftViewAdapterIndex is the adapter
 * position of the leftmost visible view; subclasses follow the scroll offset in onChangedX.
 */
public class HorizontalListView extends HorizontalScrollView {

    public enum ScrollState {
        SCROLL_STATE_IDLE,
        SCROLL_STATE_TOUCH_SCROLL,
        SCROLL_STATE_FLING
    }

    public interface OnScrollStateChangedListener {

        void onScrollStateChanged(ScrollState scrollState);
    }

    /**
     * Child index equals adapter position because fill adds one child per position, in order. The
     * value stays 0 when the list is empty.
     */
    public int mLeftViewAdapterIndex;

    private final LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnScrollStateChangedListener onScrollStateChangedListener;
    private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;

    /**
     * A change and an invalidation both rebuild the whole row, since fill keeps no state per item.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    /**
     * Started when the finger lifts. Each run compares the scroll offset with the one seen 50 ms
     * earlier and reschedules itself until the two match. Example: offsets 300, 340, 340 give idle
     * on the third run. lastX goes back to -1 so the next check starts over.
     */
    private final Runnable idleCheck = new Runnable() {
        private int lastX = -1;

        @Override
        public void run() {
            if (lastX == getScrollX()) {
                lastX = -1;
                setScrollState(ScrollState.SCROLL_STATE_IDLE);
            } else {
                lastX = getScrollX();
                postDelayed(this, 50);
            }
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // A wrap-content width lets the row grow wider than the view, which gives the scroll view
        // something to scroll.
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so its later changes no longer rebuild this list. A null
        // adapter leaves the row empty.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener onScrollStateChangedListener) {
        this.onScrollStateChangedListener = onScrollStateChangedListener;
    }

    private void fill() {
        container.removeAllViews();
        final int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            // No view is recycled: on every fill each position gets a fresh view, with a null
            // convertView.
            View child = adapter.getView(i, null, container);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The parent argument is null, so listeners must not rely on it.
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            container.addView(child);
        }
    }

    public void scrollTo(int x) {
        // The vertical offset stays 0.
        scrollTo(x, 0);
    }

    private void setScrollState(ScrollState state) {
        // The listener is told only on a real change, so the many move events of one drag reach it
        // once.
        if (scrollState != state) {
            scrollState = state;
            if (onScrollStateChangedListener != null) {
                onScrollStateChangedListener.onScrollStateChanged(state);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lifted finger counts as a fling until idleCheck sees the offset stop. Any
                // pending check is removed first, so only one check polls at a time.
                setScrollState(ScrollState.SCROLL_STATE_FLING);
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, 50);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        final int count = container.getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            // The first child whose right edge lies past the offset is the leftmost child still
            // partly visible. Example: children 100 px wide and an offset of 250 give index 2,
            // whose right edge is 300.
            if (container.getChildAt(i).getRight() > l) {
                index = i;
                break;
            }
        }
        mLeftViewAdapterIndex = index;
        onChangedX(l, t);
    }

    /**
     * Called with the new scroll offset whenever the list scrolls.
     */
    protected void onChangedX(int l, int t) {
    }
}
