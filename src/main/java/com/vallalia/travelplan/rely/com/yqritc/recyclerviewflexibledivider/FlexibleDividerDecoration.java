package com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Abstract item decoration drawing divider line.
 * <p/>
 * A subclass should implement {@link #getDividerBounds}
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] DIVIDER_ATTRS = new int[]{
        android.R.attr.listDivider
    };


    private Paint paint;
    protected PaintProvider paintProvider;
    protected ColorProvider colorProvider;
    protected DrawableProvider drawableProvider;
    protected SizeProvider sizeProvider;
    protected OffsetProvider offsetProvider;
    protected boolean showFirstDivider;
    protected boolean showLastDivider;

    protected DividerType dividerType = DividerType.DRAWABLE;

    /**
     * Provider precedence is paint, then color, then drawable. In PAINT mode sizeProvider stays
     * null, and in COLOR mode a default size provider is created when none is given.
     */
    protected FlexibleDividerDecoration(FlexibleDividerBuilder builder) {
        if (builder.paintProvider != null) {
            dividerType = DividerType.PAINT;
            paintProvider = builder.paintProvider;
        } else if (builder.colorProvider != null) {
            dividerType = DividerType.COLOR;
            colorProvider = builder.colorProvider;
            paint = new Paint();
            sizeProvider = builder.sizeProvider;
            if (sizeProvider == null) {
                sizeProvider = new DefaultSizeProvider(this);
            }
        } else {
            dividerType = DividerType.DRAWABLE;
            if (builder.drawableProvider == null) {
                // With no drawable provider, the divider falls back to the theme's listDivider
                // drawable.
                TypedArray styledAttributes = builder.context.obtainStyledAttributes(DIVIDER_ATTRS);
                Drawable drawable = styledAttributes.getDrawable(0);
                // The drawable has already been read, so the TypedArray can be recycled here. It
                // must not be used after this line.
                styledAttributes.recycle();
                drawableProvider = new DrawableDividerProvider(this, drawable);
            } else {
                drawableProvider = builder.drawableProvider;
            }
            sizeProvider = builder.sizeProvider;
        }
        offsetProvider = builder.offsetProvider;
        showLastDivider = builder.showLastDivider;
        showFirstDivider = builder.showFirstDivider;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        int lastGroupSize = getLastGroupSize(parent);
        int childCount = parent.getChildCount();
        // Starts at -1 so the first child with a valid position is always handled.
        int lastIndex = -1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            //skip children whose position lies before one already handled
            if (position < lastIndex) {
                continue;
            } else {
                lastIndex = position;
            }
            // Items in the last group get no divider unless showLastDivider is set. For example,
            // with 10 items and a last grid row of 2, only positions 0..7 draw. In a linear layout
            // only the final item is excluded.
            if (showLastDivider || position < itemCount - lastGroupSize) {
                //in a grid layout only the first item of each row draws a divider
                //(no divider is drawn between columns)
                boolean skip = false;
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, gridLayoutManager.getSpanCount());
                    skip = spanSize > 0;
                }
                if (!skip) {
                    // In a grid this is the row index, otherwise the adapter position. Per-divider
                    // color and size are looked up by it.
                    int groupIndex = getGroupIndex(position, parent);
                    Rect bounds = getDividerBounds(groupIndex, parent, child);
                    switch (dividerType) {
                        case DRAWABLE:
                            Drawable drawable = drawableProvider.getDrawable();
                            drawable.setBounds(bounds);
                            drawable.draw(c);
                            break;
                        case PAINT:
                            // The paint field is replaced by whatever the provider returns for
                            // each divider.
                            paint = paintProvider.getPaint();
                            c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                            break;
                        case COLOR:
                            // COLOR mode reuses the single Paint created in the constructor and
                            // restyles it before each line.
                            paint.setColor(colorProvider.getColor(groupIndex));
                            paint.setStrokeWidth(sizeProvider.getSize(groupIndex));
                            c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                            break;
                        default:
                            break;

                    }
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Unlike onDraw, this assumes an adapter is already set.
        int itemCount = parent.getAdapter().getItemCount();
        int lastGroupSize = getLastGroupSize(parent);
        // This must use the same condition as onDraw, so that space is reserved exactly where a
        // divider is drawn.
        if (showLastDivider || position < itemCount - lastGroupSize) {
            int groupIndex = getGroupIndex(position, parent);
            setItemOffsets(outRect, groupIndex, parent);
        }
    }

    /**
     * Set offsets to the outRect.
     * Every subclass have to override this method to properly offset the divider
     *
     * @param outRect    The Rect to which the output offsets should be set
     * @param groupIndex Index of the group the divider is belonging to
     * @param parent     The RecyclerView which FlexibleDividerDecoration is attached to
     */
    protected abstract void setItemOffsets(Rect outRect, int groupIndex, RecyclerView parent);

    /**
     * Calculate bounds to draw the divider line.
     * Every subclass have to override this method.
     *
     * @param groupIndex Index of the group the divider is belonging to
     * @param parent     The RecyclerView which FlexibleDividerDecoration is attached to
     * @param child      The RecyclerView item which will be given divider lines
     * @return Bounds to draw
     */
    protected abstract Rect getDividerBounds(int groupIndex, RecyclerView parent, View child);

    /**
     * GridLayoutManager extends LinearLayoutManager, so grids are covered too. Any other manager
     * is treated as not reversed.
     */
    protected static boolean isReverseLayout(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        } else {
            return false;
        }
    }

    /**
     * Get the size of the last group.
     * This is useful for Grid Layout to determine the lat dividers
     *
     * @param parent RecyclerView which FlexibleDividerDecoration is attached to
     * @return Size of the last group.
     * 1 for Linear Layout as it has only one column.
     */
    private static int getLastGroupSize(RecyclerView parent) {
        // Scans backwards for the last item at span index 0, which starts the last row. For
        // example, with spanCount 3 and 8 single-span items, item 6 is at index 0, so the result
        // is 2. An empty adapter yields 1.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            int itemCount = parent.getAdapter().getItemCount();
            for (int i = itemCount - 1; i >= 0; i--) {
                int spanIndex = spanSizeLookup.getSpanIndex(i, spanCount);
                if (spanIndex == 0) {
                    return itemCount - i;
                }
            }
        }
        return 1;
    }

    /**
     * Callers pass adapter positions here, not child indexes.
     */
    private static int getGroupIndex(int childIndex, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            return spanSizeLookup.getSpanGroupIndex(childIndex, spanCount);
        }
        return childIndex;
    }

    public enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

}
