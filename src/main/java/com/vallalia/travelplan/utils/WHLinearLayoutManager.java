/*
 * Measures a LinearLayoutManager list by its content: each item view is fetched, measured and
 * recycled in turn. A vertical list is as tall as the sum of its item heights plus margins, and a
 * horizontal one is as tall as its first item. An EXACTLY height spec overrides that, and any
 * exception during the pass falls back to the parent measurement.
 */
package com.vallalia.travelplan.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WHLinearLayoutManager extends LinearLayoutManager
{
    /**
     * Scratch [width, height] of the last measured item, shared by all iterations.
     */
    private int[] itemSizes;

    public WHLinearLayoutManager(Context context)
    {
        super(context);
        itemSizes = new int[2];
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
    {
        try {
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            int heightSize = View.MeasureSpec.getSize(heightSpec);

            int measuredHeight = 0;
            for (int i = 0; i < getItemCount(); i++) {
                try {
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
                    int[] itemSizes = this.itemSizes;
                    View child = recycler.getViewForPosition(i);
                    if (child != null) {
                        android.support.v7.widget.RecyclerView.LayoutParams p = (android.support.v7.widget.RecyclerView.LayoutParams) child.getLayoutParams();

                        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), p.height);

                        // Each item is measured with the list's own width spec and a height spec
                        // built from its LayoutParams.
                        child.measure(widthSpec, childHeightSpec);
                        itemSizes[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                        itemSizes[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                        recycler.recycleView(child);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    continue;
                }

                if (getOrientation() == VERTICAL) {
                    measuredHeight += itemSizes[1];
                }
                else {
                    if (i == 0) {
                        measuredHeight = itemSizes[1];
                    }
                }
            }
            // Only EXACTLY changes the result. Under AT_MOST the summed height is kept even when
            // it exceeds the given size.
            switch (heightMode) {
                case View.MeasureSpec.UNSPECIFIED:
                    break;
                case View.MeasureSpec.AT_MOST:
                    break;
                case View.MeasureSpec.EXACTLY:
                    measuredHeight = heightSize;
                    break;
            }
            setMeasuredDimension(widthSpec, measuredHeight);
        } catch (Exception ex) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
