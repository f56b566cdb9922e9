/*
 * Keeps the current section header drawn over the top of the list while the rows scroll under it.
 * The list registers itself as its own scroll listener. Each onScroll finds the nearest section
 * row at or above the first visible row, and builds and measures a detached view for it when that
 * row changes. dispatchDraw then paints that view, with an optional shadow, over the children.
 * pinnedView and pinnedPosition carry this state from one call to the other.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose current section header (see SectionAdapter) stays pinned at the top while its
 * rows scroll under it, optionally with a shadow below the pinned header.
 */
public class TrEnPinnedListView extends ListView implements AbsListView.OnScrollListener {

    private OnScrollListener delegateOnScrollListener;
    private boolean shadowVisible = true;
    private View pinnedView;
    /**
     * List position of the pinned section, header views included, or -1 for none; onScroll
     * compares it so the view is rebuilt only when the section changes.
     */
    private int pinnedPosition = -1;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x55000000, 0x00000000});

    public TrEnPinnedListView(Context context) {
        super(context);
        // Registers through super because the override below only stores a delegate; the list has
        // to stay its own listener for pinning to work.
        super.setOnScrollListener(this);
    }

    public TrEnPinnedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
        invalidate();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The caller's listener is kept aside and called first in each callback, so setting one
        // never replaces the pinning listener.
        this.delegateOnScrollListener = listener;
    }

    private SectionAdapter sectionAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionAdapter ? (SectionAdapter) adapter : null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (delegateOnScrollListener != null) {
            delegateOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (delegateOnScrollListener != null) {
            delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        SectionAdapter sections = sectionAdapter();
        int section = -1;
        if (sections != null && getAdapter() != null) {
            int count = getAdapter().getCount() - getFooterViewsCount();
            int headers = getHeaderViewsCount();
            // Walks up from the first visible row, clamped to the last non-footer row, and stops
            // before the header views; i - headers gives the wrapped adapter's index. Example:
            // with 2 header views, firstVisibleItem 6 and a section at adapter index 3, i tries 6,
            // then 5, and pins list position 5.
            for (int i = Math.min(firstVisibleItem, count - 1); i >= headers; i--) {
                if (sections.isSectionPosition(i - headers)) {
                    section = i;
                    break;
                }
            }
        }
        if (section != pinnedPosition) {
            pinnedPosition = section;
            pinnedView = section < 0 ? null : getAdapter().getView(section, null, this);
            if (pinnedView != null) {
                // A detached view is never measured by the list, so it gets the list's inner width
                // and its natural height here and is laid out at 0,0.
                int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                pinnedView.measure(widthSpec, heightSpec);
                pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Painted only after the section row itself has scrolled off; while that row is still
        // visible, the list draws it in place.
        if (pinnedView != null && getFirstVisiblePosition() > pinnedPosition) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            pinnedView.draw(canvas);
            if (shadowVisible) {
                shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + 8);
                shadow.draw(canvas);
            }
            canvas.restore();
        }
    }
}
