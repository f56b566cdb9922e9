/*
 * Measures a grid RecyclerView by the heights of its rows instead of leaving the sizing to
 * GridLayoutManager. onMeasure takes the first view of each row from the recycler, measures it
 * with its decorations and margins, adds its height to a running total, and then recycles it. If
 * the total is below the available height, it becomes the measured height, or the full height
 * under an EXACTLY spec. Otherwise, and whenever there are no items, the parent measurement is
 * used.
 */
package com.vallalia.travelplan.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WHGridLayoutManager extends GridLayoutManager {
    /**
     * Scratch pair of [width, height] for the last measured child, reused across rows, so a
     * position whose view is null adds the previous row's height again.
     */
    private int[] itemSizes;
    /**
     * Copy of the span count, used as the loop step so each iteration visits one row.
     */
    private int spanCount;
    public WHGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.itemSizes = new int[2];
        this.spanCount = spanCount;

    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no items the parent measurement applies unchanged.
        if (state.getItemCount() > 0) {
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            int widthSize = View.MeasureSpec.getSize(widthSpec);
            int heightSize = View.MeasureSpec.getSize(heightSpec);
            int measuredHeight = 0;
            // measure the first item of every row and sum up the row heights
            for (int i = 0; i < getItemCount(); i += spanCount) {
                // Both parent specs are UNSPECIFIED, so getChildMeasureSpec gives a child with a
                // fixed LayoutParams size an EXACTLY spec of that size and leaves wrap or match
                // sizes unconstrained.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
                int[] itemSizes = this.itemSizes;
                View child = recycler.getViewForPosition(i);
                measureChildWithMargins(child, 0, 0);
                if (child != null) {
                    android.support.v7.widget.RecyclerView.LayoutParams p = (android.support.v7.widget.RecyclerView.LayoutParams) child
                            .getLayoutParams();

                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft()
                                    + getPaddingRight()
                                    + getDecoratedLeft(child)
                                    + getDecoratedRight(child),
                            p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                            getPaddingTop()
                                    + getPaddingBottom()
                                    + getPaddingBottom()
                                    + getDecoratedBottom(child),
                            p.height);
                    child.measure(childWidthSpec, childHeightSpec);
                    itemSizes[0] = getDecoratedMeasuredWidth(child)
                            + p.leftMargin
                            + p.rightMargin;
                    itemSizes[1] = getDecoratedMeasuredHeight(child)
                            + p.bottomMargin + p.topMargin;
                    // Returning the view to the recycler lets the later layout pass reuse it
                    // instead of inflating another.
                    recycler.recycleView(child);
                }
                // Only the row's first item is measured, so a taller item later in the same row
                // does not raise the total.
                measuredHeight += itemSizes[1];
            }

            // Example: spanCount 3 and 7 items visit positions 0, 3 and 6. Rows of 100, 120 and
            // 100 px give 320, which is kept under AT_MOST 500 and becomes 500 under EXACTLY 500.
            if (measuredHeight < heightSize) {
                switch (heightMode) {
                    case View.MeasureSpec.UNSPECIFIED:
                        break;
                    case View.MeasureSpec.AT_MOST:
                        break;
                    case View.MeasureSpec.EXACTLY:
                        measuredHeight = heightSize;
                        break;
                }
                setMeasuredDimension(widthSize, measuredHeight);
            } else {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }



}
