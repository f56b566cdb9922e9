/*
 * Draws a pinned header over the top edge of a ListView, after the list's own rows, and has the
 * adapter fill it for the first visible data row. The header view is only stored, never added as a
 * child: it is measured and laid out along with the list, then re-measured at the list's width and
 * drawn straight onto the canvas in every dispatchDraw pass. Nothing is pinned when no header view
 * is set or the adapter does not implement PinnedHeaderAdapter.
 */
package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps a pinned header drawn over its top edge; the adapter fills the header for
 * the first visible row (the calendars show the month being scrolled through).
 */
public class AmazingListView extends ListView {

    /** Adapter that fills the pinned header for a row. */
    public interface PinnedHeaderAdapter {
        void configurePinnedHeader(View header, int position);
    }

    private View pinnedHeaderView;

    public AmazingListView(Context context) {
        super(context);
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;
        requestLayout();
    }

    private PinnedHeaderAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // addHeaderView and addFooterView wrap the adapter in a HeaderViewListAdapter, so the real
        // adapter is unwrapped before the PinnedHeaderAdapter check.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            // Gives the header a size before the first layout; measureChild applies the list's
            // padding.
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeaderView != null) {
            pinnedHeaderView.layout(0, 0, pinnedHeaderView.getMeasuredWidth(), pinnedHeaderView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        PinnedHeaderAdapter adapter = pinnedAdapter();
        // Pins only while a data row is first visible. For example, with one list header, first
        // visible position 0 is that header and nothing is drawn, while position 3 asks the
        // adapter for row 2.
        if (pinnedHeaderView != null && adapter != null && getChildCount() > 0
                && getFirstVisiblePosition() >= getHeaderViewsCount()
                && getFirstVisiblePosition() < getCount() - getFooterViewsCount()) {
            adapter.configurePinnedHeader(pinnedHeaderView, getFirstVisiblePosition() - getHeaderViewsCount());
            // Measured again on every frame at the list's full width with unbounded height,
            // because the adapter may have changed the header's content for the new row.
            pinnedHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedHeaderView.layout(0, 0, pinnedHeaderView.getMeasuredWidth(), pinnedHeaderView.getMeasuredHeight());
            // Drawn after super.dispatchDraw so it covers the rows beneath it.
            pinnedHeaderView.draw(canvas);
        }
    }
}
