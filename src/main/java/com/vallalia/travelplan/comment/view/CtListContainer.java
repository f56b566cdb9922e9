/*
 * A pull-to-refresh container for comment lists that also listens to its list's scrolling.
 * `onScroll` fades the title bar in as the header scrolls away. `onLoadFinish` decides, after each
 * page arrives, whether more loading is allowed, then ends the header or footer refresh chosen by
 * the `onHeaderReFresh` flag.
 */
package com.vallalia.travelplan.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;

public class CtListContainer extends PullToRefreshViewWithoutHeaderImg implements AbsListView.OnScrollListener, Releasable {

    /**
     * Full opacity for the title bar: 0xe6 is 230 out of 255.
     */
    static final int ALPHA = 0xe6;

    public LinearLayout titleBarItem;

    /**
     * Set by the caller before a load. It picks which refresh `onLoadFinish` completes, and
     * `onLoadFinish` never resets it.
     */
    boolean onHeaderReFresh = false;

    public CtListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void release() {
        // Drops both refresh listeners so they no longer receive callbacks from this view.
        setOnFooterRefreshListener(null);
        setOnHeaderRefreshListener(null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (titleBarItem != null) {
            View firstVisibleItemView = view.getChildAt(0);
            // The background is reset to white on every scroll, so the alpha below always applies
            // to a white fill.
            titleBarItem.setBackgroundColor(getResources().getColor(android.R.color.white));
            int alpha = ALPHA;
            if (firstVisibleItemView != null && firstVisibleItemView.findViewById(R.id.headerTitle) != null) {
                // Alpha grows with how far the header row has scrolled past the top. The distance
                // is scaled over the header image height minus the bar height, using integer math.
                // Example: a 400 px header, a 100 px bar and a top of -150 give 230*150/300 = 115,
                // about half opacity. Past 300 px the value exceeds 230 and is clamped.
                alpha = ALPHA * Math.abs(firstVisibleItemView.getTop()) / (getResources().getDimensionPixelOffset(R.dimen.atom_gl_bkHeaderImage) - titleBarItem.getHeight());
                titleBarItem.getBackground().setAlpha(Math.min(alpha, ALPHA));
            } else {
                titleBarItem.getBackground().setAlpha(ALPHA);
            }

            // Uses the unclamped alpha. The title shows, and the icons switch to their hover
            // images, only once the bar is fully opaque, or whenever the header row is not the
            // first child.
            View tv = titleBarItem.findViewById(R.id.bkBarTitle);
            if (tv != null) {
                tv.setVisibility(alpha >= ALPHA ? View.VISIBLE : View.INVISIBLE);
            }

            ImageView iv = (ImageView) titleBarItem.findViewById(R.id.bkDesire);
            if (iv != null) {
                iv.setImageResource(alpha >= ALPHA ? R.drawable.atom_gl_hover_desire_s : R.drawable.atom_gl_bar_desire_s);
            }

            iv = (ImageView) titleBarItem.findViewById(R.id.bkShare);
            if (iv != null) {
                iv.setImageResource(alpha >= ALPHA ? R.drawable.atom_gl_hover_share : R.drawable.atom_gl_bar_share);
            }
        }
    }

    public void setOnHeaderReFresh(boolean value) {
        onHeaderReFresh = value;
    }

    public boolean getOnHeaderReFresh() {
        return onHeaderReFresh;
    }


    public void onLoadFinish(int n, int count, int pageSize, int pageIndex) {
        if (n > 0) {
            // Loading stops when `count` exceeds `pageIndex` or when `n` is at most `pageSize`
            // times `count`. Example: with `pageSize` 20, `count` 2 and `pageIndex` 3, an `n` of
            // 45 keeps loading enabled, while an `n` of 40 shows the no-more text.
            if (count > pageIndex || n <= pageSize * count) {
                setPullLoadEnable(false);
                enableNoMoreDataView(getResources().getString(R.string.no_more_comment));
            } else {
                setPullLoadEnable(true);
                disableNoMoreDataView();
            }
        } else {
            // With `n` of zero or less, loading is disabled but the no-more text is hidden rather
            // than shown.
            disableNoMoreDataView();
            setPullLoadEnable(false);
        }

        if (onHeaderReFresh) onHeaderRefreshComplete();
        else onFooterRefreshComplete();
    }


    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public boolean isHidden() {
        // True for both INVISIBLE and GONE. `hide` uses GONE, so the hidden view takes no layout
        // space.
        return getVisibility() != View.VISIBLE;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void visible() {
        setVisibility(View.VISIBLE);
    }
}
