/*
 * Gives every item the same inset on all four sides, about one density-independent pixel.
 */
package com.vallalia.travelplan.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A small gap around each cell of a list or grid.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ListItemDecoration(Context context) {
        // The int cast truncates the density: 2.75 gives a 2 pixel gap, 0.75 gives none.
        this.space = (int) context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
