/*
 * Places a horizontal divider after each item of a vertical RecyclerView, or before it when the
 * base class reports a reversed layout. setItemOffsets reserves the divider's thickness next to
 * each item and getDividerBounds gives the rectangle to draw in; both use the same size rule and
 * leave out positions the VisibilityProvider hides. Margins come from the builder's
 * OffsetProvider.
 */
package com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal divider lines below the items of a vertical list, with optional left and right
 * margins and dividers that a VisibilityProvider leaves out.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private final OffsetProvider marginProvider;
    private final VisibilityProvider visibilityProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        marginProvider = builder.offsetProvider;
        visibilityProvider = builder.visibilityProvider;
    }

    /**
     * Without a VisibilityProvider no divider is hidden.
     */
    private boolean hidden(int position, RecyclerView parent) {
        return visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent);
    }

    /**
     * Thickness comes from the first source set: the paint's stroke width, then the size provider,
     * then the drawable's intrinsic height; with none of them it is 0.
     */
    private int size(int position, RecyclerView parent, View child) {
        if (paintProvider != null) {
            return (int) paintProvider.getPaint().getStrokeWidth();
        } else if (sizeProvider != null) {
            return sizeProvider.getSize(position);
        } else if (drawableProvider != null && drawableProvider.getDrawable() != null) {
            return drawableProvider.getDrawable().getIntrinsicHeight();
        }
        return 0;
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {
        Rect bounds = new Rect(0, 0, 0, 0);
        // A hidden divider gets an empty rect at the origin.
        if (hidden(position, parent)) {
            return bounds;
        }
        // The child's translation is added so the divider moves with an animated item.
        int transitionX = (int) child.getTranslationX();
        int transitionY = (int) child.getTranslationY();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The horizontal extent runs between the parent's paddings, narrowed by the margins: width
        // 1080, paddings 16 and margins 32 give left 48 and right 1032.
        bounds.left = parent.getPaddingLeft() + transitionX;
        bounds.right = parent.getWidth() - parent.getPaddingRight() + transitionX;
        if (marginProvider != null) {
            bounds.left += marginProvider.dividerLeftMargin(position, parent);
            bounds.right -= marginProvider.dividerRightMargin(position, parent);
        }
        int dividerSize = size(position, parent, child);
        boolean isReverse = isReverseLayout(parent);
        // A drawable fills the whole thickness just outside the child's margin, below it normally
        // and above it when reversed.
        if (dividerType == DividerType.DRAWABLE) {
            if (isReverse) {
                bounds.bottom = child.getTop() - params.topMargin + transitionY;
                bounds.top = bounds.bottom - dividerSize;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + transitionY;
                bounds.bottom = bounds.top + dividerSize;
            }
        } else {
            // A line is drawn through the middle of the divider space.
            int halfSize = dividerSize / 2;
            if (isReverse) {
                bounds.top = child.getTop() - params.topMargin - halfSize + transitionY;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + halfSize + transitionY;
            }
            // Top equals bottom: the line's y sits at the center of the reserved space, e.g. child
            // bottom 200, no margin and size 4 give y 202.
            bounds.bottom = bounds.top;
        }
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        if (hidden(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The child is not needed for the size, so null is passed.
        int dividerSize = size(position, parent, null);
        // The space goes above the item in a reversed layout and below it otherwise, matching
        // where getDividerBounds places the divider.
        if (isReverseLayout(parent)) {
            outRect.set(0, dividerSize, 0, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }

    /**
     * Builder of the decoration; margins are set with margin, marginResId or marginProvider.
     */
    public static class Builder extends FlexibleDividerBuilder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public Builder margin(final int leftMargin, final int rightMargin) {
            return marginProvider(new OffsetProvider() {
                @Override
                public int dividerLeftMargin(int position, RecyclerView parent) {
                    return leftMargin;
                }

                @Override
                public int dividerRightMargin(int position, RecyclerView parent) {
                    return rightMargin;
                }
            });
        }

        public Builder marginResId(int horizontalMarginId) {
            int margin = resources.getDimensionPixelSize(horizontalMarginId);
            return margin(margin, margin);
        }

        /**
         * Replaces any margins set earlier by margin or marginResId.
         */
        public Builder marginProvider(OffsetProvider provider) {
            this.offsetProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
